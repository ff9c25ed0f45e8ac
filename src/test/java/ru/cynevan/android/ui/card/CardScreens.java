package ru.cynevan.android.ui.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.BackendRule.Reply;
import ru.cynevan.android.R;
import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.api.ApiClient;
import ru.cynevan.android.db.dao.UserInClubDao;
import ru.cynevan.android.db.model.UserInClub;
import ru.cynevan.android.ui.base.dialog.ToastDialogFragment;
import ru.cynevan.backend.BackendServer;

/**
 * Shared steps of the card tests: a signed-in user who has just left his only club (so every seed
 * club can be joined), screens built from the Intents the app sends, taps, typing and waiting.
 */
final class CardScreens {

    private CardScreens() {
    }

    /** Signs in, syncs the cards as the main screen does, then leaves club 1 as "leave club" does. */
    static void signInWithoutCards(BackendRule backend) {
        backend.signIn();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertNull(syncCards().error);
        Reply leave = new Reply();
        ApiClient.getInstance().removeCard(UserInClubDao.getByClubAndUser(1, me()), leave);
        assertNull(leave.await().error);
    }

    /** The clubs as the club list's refresh stores them. */
    static void loadClubs() {
        Reply clubs = new Reply();
        ApiClient.getInstance().loadProfile(clubs);
        assertNull(clubs.await().error);
    }

    /** The main screen's card sync: the server's card list replaces the local one. */
    static Reply syncCards() {
        Reply cards = new Reply();
        ApiClient.getInstance().loadClubOperations(cards);
        return cards.await();
    }

    static int me() {
        return AccountManager.getInstance().getUserId();
    }

    static UserInClub myCard(int clubId) {
        return UserInClubDao.getByClubAndUser(clubId, me());
    }

    /** The stand-in's own record of the signed-in user. */
    @SuppressWarnings("unchecked")
    static JSONObject storedUser(BackendRule backend) throws Exception {
        Field users = BackendServer.class.getDeclaredField("users");
        users.setAccessible(true);
        return ((Map<String, JSONObject>) users.get(backend.server)).get(BackendRule.LOGIN);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The Intent the screen started last; it must name the given activity. */
    static Intent started(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    static void tap(View view) {
        assertTrue(view.isShown());
        view.performClick();
        settle();
    }

    /** Flips the interest switch of a row, as a finger does (the list acts on pressed switches only). */
    static void toggle(ListView list, int row) {
        View toggle = list.getChildAt(row).findViewById(R.id.chkInterests);
        toggle.setPressed(true);
        tap(toggle);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        settle();
    }

    /** The text of the last toast-style dialog the screen shows, or null. */
    static String toast(FragmentActivity activity) {
        Fragment toast = activity.getSupportFragmentManager().findFragmentByTag(ToastDialogFragment.TOAST_TAG);
        return toast == null ? null : toast.getArguments().getString(ToastDialogFragment.ARG_MESSAGE);
    }

    /** Runs the main looper for half a second of its clock: posts, delayed posts and layout. */
    static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Runs the main looper until the condition holds (replies come from the stand-in), at most 15 s. */
    static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        settle();
    }
}
