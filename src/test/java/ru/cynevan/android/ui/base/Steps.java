/*
 * Drives app screens in Robolectric tests. Activities are built from intents, set up, and recorded
 * so that closeScreens can close them newest first. Clicks and typing each call BackendRule.settle
 * before returning. Reads of started activities, fragments and dialog texts go through the
 * activity shadows and the support fragment managers. The waiting variants poll
 * BackendRule.waitFor until the expected intent or fragment is there. The opened list is static
 * and shared by every test in a run, so closeScreens must run between tests to empty it.
 */
package ru.cynevan.android.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.cynevan.android.BackendRule.settle;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.R;
import ru.cynevan.android.ui.base.dialog.ToastDialogFragment;

/**
 * Shared steps of the screen tests: open the screen an Intent names, type and click, and read
 * what the screen started or showed. The screens opened here are closed after the test
 * (BackendRule, SocialServers).
 */
public class Steps {

    /**
     * Controllers in the order they were shown. The list is static, so it holds every screen
     * across tests until closeScreens clears it.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** The manifest's launcher, started as the home screen starts it, after its animation. */
    public static <T extends Activity> T launch() {
        // The package is set so that resolveActivity only matches this app's launcher entry.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(BackendRule.app().getPackageName());
        // resolveActivity yields null when nothing matches, and the next line would then fail with
        // a NullPointerException.
        ResolveInfo info = BackendRule.app().getPackageManager().resolveActivity(launcher, 0);
        // The resolved class becomes the intent's explicit component, which start needs in order
        // to find the class to build.
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        T splash = open(launcher);
        // settle(8000) covers the launcher's animation before the caller looks at the screen.
        settle(8000);
        return splash;
    }

    /** Builds and shows the activity of the intent, as Android would start it. */
    public static <T extends Activity> T open(Intent intent) {
        // The explicit type argument lets the caller's target type choose T through start.
        return Steps.<T>start(intent).get();
    }

    /** The same, with its controller, to move it through its lifecycle. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> start(Intent intent) {
        try {
            // The intent must name an explicit component, because an implicit one has a null
            // component and fails here. An unknown class name is rethrown as an AssertionError so
            // the test fails rather than erroring. The cast is unchecked, so a mismatch with the
            // caller's T shows only where the result is used.
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return show(Robolectric.buildActivity(screen, intent));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Brings the activity on screen; it is closed after the test. */
    public static <T extends Activity> ActivityController<T> show(ActivityController<T> controller) {
        // The controller is recorded before setup, so a screen whose setup throws is still closed
        // by closeScreens.
        opened.add(controller);
        // setup runs the activity through create, start, post-create, resume and visible, as
        // Robolectric's ActivityController does.
        controller.setup();
        settle(100);
        return controller;
    }

    /** Closes the screens opened since the last call, the last opened first. */
    public static void closeScreens() {
        // Screens close newest first, so a screen started from another closes before the one that
        // started it.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).close();
        }
        // The list is cleared after closing so the next test starts with an empty one.
        opened.clear();
        settle(100);
    }

    /** The screen the activity started next, opened; fails if it started none. */
    public static <T extends Activity> T follow(Activity from) {
        return open(awaitStarted(from));
    }

    /** The next activity the screen has started; fails if it started none. */
    public static Intent started(Activity activity) {
        // getNextStartedActivity consumes the intent, so a second call returns the activity
        // started after it, or null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    /** The same, which must name the given activity. */
    public static Intent started(Activity activity, Class<?> screen) {
        Intent intent = started(activity);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The next activity the screen started, waiting for replies of the backend; fails if none. */
    public static Intent awaitStarted(Activity activity) {
        // peekNextStartedActivity looks without consuming, so started below still takes this same
        // intent off the queue.
        BackendRule.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return started(activity);
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void click(View view) {
        // This fails on a hidden or detached view, so a test cannot click a button the user could
        // not see.
        assertTrue(view.isShown());
        view.performClick();
        settle(100);
    }

    /** A switch flipped by a finger: pressed while it is clicked (lists act on pressed switches only). */
    public static void flip(View toggle) {
        // The pressed state is set around the click and cleared afterwards, so later code that
        // checks isPressed sees a released switch.
        toggle.setPressed(true);
        click(toggle);
        toggle.setPressed(false);
    }

    public static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
        settle(100);
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        // This throws a NullPointerException if the id is not under the root, and a
        // ClassCastException if the view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first fragment of this class in the activity, at any depth; a dialog one only while shown. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        T found = fragment(activity.getSupportFragmentManager(), type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found;
    }

    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        // getFragments can return null on a manager that holds no fragments, so that case is
        // treated as not found.
        if (manager.getFragments() == null) {
            return null;
        }
        for (Fragment fragment : manager.getFragments()) {
            // A matching dialog fragment whose dialog is null is not showing. It is skipped, and
            // the search goes on into its children and the later fragments.
            if (type.isInstance(fragment) && !(fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() == null)) {
                return type.cast(fragment);
            }
            // The list can hold null slots, so those are skipped before recursing depth first into
            // the child managers.
            T inner = fragment == null ? null : fragment(fragment.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The dialog fragment shown under the tag, in the activity or in one of its fragments. */
    public static DialogFragment dialog(FragmentActivity activity, String tag) {
        // The activity's own manager is tried first. Only if that finds nothing under the tag are
        // the child managers of its top-level fragments searched, one level deep, and the first
        // match is kept.
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(tag);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (dialog == null && fragment != null) {
                dialog = fragment.getChildFragmentManager().findFragmentByTag(tag);
            }
        }
        // A fragment under the tag that is not a DialogFragment, or whose dialog is null, counts
        // as not shown.
        if (!(dialog instanceof DialogFragment) || ((DialogFragment) dialog).getDialog() == null) {
            throw new AssertionError("no dialog " + tag);
        }
        return (DialogFragment) dialog;
    }

    /** The text the dialog under the tag shows now: a toast's text view, or a dialog's message. */
    public static String dialogText(FragmentActivity activity, String tag) {
        View view = dialog(activity, tag).getView();
        // A toast dialog's root view is its TextView. Any other dialog must have a TextView with
        // id message, or this throws.
        TextView text = view instanceof TextView ? (TextView) view : (TextView) view.findViewById(R.id.message);
        return text.getText().toString();
    }

    /** The message of the Ok/RateApp dialog shown under the tag, waiting for it to appear. */
    public static String message(FragmentActivity activity, String tag) {
        // This waits only for the fragment to be added. settle afterwards lets its view be created
        // before dialog and dialogText require it.
        BackendRule.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        settle(100);
        return dialogText(activity, tag);
    }

    /** The text of the toast dialog the screen shows now, or null. */
    public static String toast(FragmentActivity activity) {
        // settle(0) comes first so that a toast posted by the previous action is found by the
        // lookup.
        settle(0);
        Fragment toast = activity.getSupportFragmentManager().findFragmentByTag(ToastDialogFragment.TOAST_TAG);
        // The result is null both when no toast is added and when it has no view yet. A toast's
        // view is cast straight to TextView.
        return toast == null || toast.getView() == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    /** The text of the toast dialog, waiting for it to appear; then the user taps it away. */
    public static String tapAwayToast(FragmentActivity activity) {
        BackendRule.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(ToastDialogFragment.TOAST_TAG) != null);
        settle(100);
        String text = dialogText(activity, ToastDialogFragment.TOAST_TAG);
        // Cancelling the dialog is the tap away. settle after it lets the dismissal finish before
        // the next step.
        dialog(activity, ToastDialogFragment.TOAST_TAG).getDialog().cancel();
        settle(100);
        return text;
    }
}
