package ru.cynevan.android.ui.profile;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.BackendUrl;
import ru.cynevan.android.R;
import ru.cynevan.android.api.ApiClient;
import ru.cynevan.android.ui.base.dialog.ToastDialogFragment;
import ru.cynevan.android.ui.profile.selector.BaseSelectorActivity;
import ru.cynevan.android.ui.profile.selector.SelectorType;
import ru.cynevan.backend.BackendServer;
import su.elreza.android.util.ViewUtils;

/**
 * The stand-in backend with the demo user signed in, plus the shared steps of the profile tests:
 * screens opened from the Intents the profile page sends (and destroyed after the test), taps,
 * rows, dialogs, and what the stand-in holds.
 */
public class ProfileScreens extends BackendRule {

    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Override
    protected void before() throws Exception {
        super.before();
        signIn();
    }

    @Override
    protected void after() {
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        settle();
        super.after();
    }

    /** "Change details" on the profile page. */
    public UserDataActivity openUserData() {
        return open(new Intent(app(), UserDataActivity.class));
    }

    /**
     * Gives the demo user an avatar, as a sign-up with a photo does: uploaded, and its crc in the
     * profile. UserDataActivity shows the avatar by its URL and fails for a profile without one.
     */
    public void uploadAvatar(File picture) {
        Reply upload = new Reply();
        ApiClient.getInstance().uploadUserPic(picture.getAbsolutePath(), upload);
        assertNull(upload.await().error);
        Reply profile = new Reply();
        ApiClient.getInstance().loadGeneralInfo(profile);
        assertNull(profile.await().error);
    }

    /** "Interests", "Cards in use" or "Key dates" on the profile page. */
    public BaseSelectorActivity openSelector(SelectorType type) {
        Intent intent = new Intent(app(), ViewUtils.resolveActivity(app(), BaseSelectorActivity.class));
        intent.putExtra(BaseSelectorActivity.EXTRA_SELECTOR_TYPE, type.name());
        return open(intent);
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent);
            opened.add(controller);
            controller.setup();
            settle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** What the stand-in holds for the demo user now (a copy). */
    @SuppressWarnings("unchecked")
    public JSONObject onBackend() {
        try {
            Field users = BackendServer.class.getDeclaredField("users");
            users.setAccessible(true);
            synchronized (server) {
                return new JSONObject(((Map<String, JSONObject>) users.get(server)).get(LOGIN).toString());
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A file the stand-in stores, e.g. "pic " + login for the avatar; null if none. */
    @SuppressWarnings("unchecked")
    public byte[] fileOnBackend(String key) {
        try {
            Field files = BackendServer.class.getDeclaredField("files");
            files.setAccessible(true);
            synchronized (server) {
                return ((Map<String, byte[]>) files.get(server)).get(key);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Points the backend setting at a stand-in that has stopped, so every request fails. */
    public void goOffline() throws Exception {
        BackendServer gone = BackendServer.start(0);
        gone.stop();
        BackendUrl.url = gone.getUrl();
    }

    public void goOnline() {
        BackendUrl.url = server.getUrl();
    }

    public static void tap(View view) {
        assertTrue(view.isShown());
        view.performClick();
        settle();
    }

    /** A switch flipped by a finger: pressed while it is clicked. */
    public static void flip(View toggle) {
        toggle.setPressed(true);
        tap(toggle);
        toggle.setPressed(false);
    }

    /** The shown row of the list whose lbName text starts with the title. */
    public static View row(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.lbName)).getText().toString().startsWith(title)) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The first fragment of this class in the activity, at any depth. */
    public static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        T found = find(activity.getSupportFragmentManager(), type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found;
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        if (manager.getFragments() == null) {
            return null;
        }
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && !(fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() == null)) {
                return type.cast(fragment);
            }
            T inner = fragment == null ? null : find(fragment.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The message of the toast dialog the screen shows now, or null. */
    public static String toast(FragmentActivity activity) {
        Fragment toast = activity.getSupportFragmentManager().findFragmentByTag(ToastDialogFragment.TOAST_TAG);
        return toast == null ? null : toast.getArguments().getString(ToastDialogFragment.ARG_MESSAGE);
    }

    /** Runs the main looper for half a second of its clock: posts, delayed posts and layout. */
    public static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
