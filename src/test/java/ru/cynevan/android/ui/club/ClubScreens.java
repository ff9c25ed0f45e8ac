package ru.cynevan.android.ui.club;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.BackendRule.Reply;
import ru.cynevan.android.R;
import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.api.ApiClient;
import ru.cynevan.android.ui.main.clublist.ClubItemClickListener;
import ru.cynevan.backend.BackendServer;

/**
 * Shared steps of the screens III tests: the stand-in backend (as BackendRule), the signed-in user
 * with its cards, screens started from the Intents the app sends, and reading what a screen shows.
 * After each test it closes the screens it started, so that no loader of theirs still delivers
 * into the next test.
 */
public final class ClubScreens extends BackendRule {

    private static final List<ActivityController<?>> started = new ArrayList<>();

    /** The seeded user's club: shops, slides, details, a promo and a promocode. */
    public static final int KOLOSOK = 1;
    /** A club with no shops, details, slides, interests or promos. */
    public static final int KNIGI = 3;

    @Override
    protected void after() {
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).close();
        }
        started.clear();
        idle();
        super.after();
    }

    /**
     * Signs in and syncs as the clubs page does: the catalogue, the user's cards, the promos.
     * Returns the user's id.
     */
    public static int signInWithCards(BackendRule backend) {
        backend.signIn();
        ApiClient api = ApiClient.getInstance();
        Reply clubs = new Reply();
        api.loadProfile(clubs);
        assertNull(clubs.await().error);
        Reply cards = new Reply();
        api.loadClubOperations(cards);
        assertNull(cards.await().error);
        Reply promos = new Reply();
        api.loadActions(promos);
        assertNull(promos.await().error);
        return AccountManager.getInstance().getUserId();
    }

    /** Adds a card in Книжный двор, as the card wizard submits it. */
    public static void addKnigiCard() {
        Reply add = new Reply();
        ApiClient.getInstance().addCard(KNIGI, "9780000000001", null, "+7 916 123-45-67", null, add);
        assertNull(add.await().error);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the activity that the Intent names and brings it on screen. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return track(Robolectric.buildActivity(type, intent)).get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Brings the activity on screen; it is closed after the test. */
    public static <T extends Activity> ActivityController<T> track(ActivityController<T> controller) {
        started.add(controller);
        controller.setup();
        idle();
        return controller;
    }

    /** The Intent the screen has started last, which must exist. */
    public static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    /** Clicks the view and returns what that started, or null. */
    public static Intent click(Activity activity, int id) {
        return click(activity.findViewById(id), activity);
    }

    public static Intent click(View view, Activity activity) {
        view.performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits until the screen's wait overlay (ProgressOverlay, a plain Dialog) has closed. */
    public static void settle() {
        BackendRule.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog == null || !dialog.isShowing();
        });
    }

    /**
     * Opens a club's card screen as the club list does (ClubItemClickListener with the row id)
     * and waits for its promocodes request.
     */
    public static BaseClubActivity openClub(int clubId) {
        Activity list = track(Robolectric.buildActivity(Activity.class)).get();
        new ClubItemClickListener(list).onItemClick(null, null, 0, clubId);
        BaseClubActivity club = start(next(list));
        settle();
        // The promocodes request has ended; its loader then sets the promocodes button.
        LoaderManager loaders = club.getSupportFragmentManager().findFragmentById(R.id.flBody).getLoaderManager();
        BackendRule.waitFor(() -> !loaders.hasRunningLoaders());
        return club;
    }

    /** Opens the club's card screen and then the screen that one of its buttons starts. */
    public static <T extends Activity> T openFromClub(int clubId, int buttonId) {
        return start(click(openClub(clubId), buttonId));
    }

    /** The text shown by the dialog fragment under this tag (a toast's text view or its message). */
    public static String dialogText(FragmentManager manager, String tag) {
        DialogFragment dialog = (DialogFragment) manager.findFragmentByTag(tag);
        assertNotNull("no dialog " + tag, dialog);
        View view = dialog.getView();
        TextView text = view instanceof TextView ? (TextView) view : (TextView) view.findViewById(R.id.message);
        return text.getText().toString();
    }

    public static String dialogText(FragmentActivity activity, String tag) {
        return dialogText(activity.getSupportFragmentManager(), tag);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The stand-in's stored record of the signed-in user (its cards, ratings, used promocodes). */
    @SuppressWarnings("unchecked")
    public static JSONObject storedUser(BackendServer server) {
        try {
            Field users = BackendServer.class.getDeclaredField("users");
            users.setAccessible(true);
            return ((Map<String, JSONObject>) users.get(server)).get(BackendRule.LOGIN);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
