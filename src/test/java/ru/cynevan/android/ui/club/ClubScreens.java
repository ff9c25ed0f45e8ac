/*
 * Test helpers shared by the club screen tests. signInWithCards must run first, because the card
 * screen reads the stored catalogue, cards and promos. openClub starts the card screen through the
 * club list's click listener from a bare host activity. It returns once both the wait overlay and
 * the body fragment's loaders are idle. openFromClub builds on it to reach the screens the card
 * screen's buttons start. waitForOverlay polls the latest Robolectric dialog, so it assumes the
 * overlay is the last dialog shown.
 */
package ru.cynevan.android.ui.club;

import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.LoaderManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.BackendRule.Reply;
import ru.cynevan.android.R;
import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.api.ApiClient;
import ru.cynevan.android.ui.base.Steps;
import ru.cynevan.android.ui.main.clublist.ClubItemClickListener;

/**
 * Shared steps of the screens III tests: the signed-in user with its cards, and a club's card
 * screen opened as the club list opens it.
 */
public final class ClubScreens {

    /** The seeded user's club: shops, slides, details, a promo and a promocode. */
    public static final int KOLOSOK = 1;
    /** A club with no shops, details, slides, interests or promos. */
    public static final int KNIGI = 3;

    /**
     * Only static helpers; the class is never instantiated.
     */
    private ClubScreens() {
    }

    /**
     * Signs in and syncs as the clubs page does: the catalogue, the user's cards, the promos.
     * Returns the user's id.
     */
    public static int signInWithCards(BackendRule backend) {
        // Each step asserts no error, so a failed sync stops the test here rather than in a later
        // view check.
        backend.signIn();
        BackendRule.loadClubs();
        assertNull(BackendRule.syncCards().error);
        // Reply is the callback; await blocks until the request has answered, and then its error
        // is checked.
        Reply promos = new Reply();
        ApiClient.getInstance().loadActions(promos);
        assertNull(promos.await().error);
        return AccountManager.getInstance().getUserId();
    }

    /** Adds a card in Книжный двор, as the card wizard submits it. */
    public static void addKnigiCard() {
        Reply add = new Reply();
        // Adds the card on the server through ApiClient; tests that open KNIGI screens call this
        // first.
        ApiClient.getInstance().addCard(KNIGI, "9780000000001", null, "+7 916 123-45-67", null, add);
        assertNull(add.await().error);
    }

    /** Waits until the screen's wait overlay (ProgressOverlay, a plain Dialog) has closed. */
    public static void waitForOverlay() {
        // No dialog at all also counts as closed, so this returns at once on a screen that never
        // showed an overlay.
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
        // A bare Activity hosts the listener; its only job here is to start the card screen.
        Activity list = Steps.show(Robolectric.buildActivity(Activity.class)).get();
        // The parent and view are null and the position is 0; the listener gets the club id only
        // as the row id.
        new ClubItemClickListener(list).onItemClick(null, null, 0, clubId);
        BaseClubActivity club = Steps.open(Steps.started(list));
        waitForOverlay();
        // The promocodes request has ended; its loader then sets the promocodes button.
        LoaderManager loaders = club.getSupportFragmentManager().findFragmentById(R.id.flBody).getLoaderManager();
        // Without this wait the promocodes button could still be in its state from before the
        // loader finished.
        BackendRule.waitFor(() -> !loaders.hasRunningLoaders());
        return club;
    }

    /** Opens the club's card screen and then the screen that one of its buttons starts. */
    public static <T extends Activity> T openFromClub(int clubId, int buttonId) {
        // Waits as openClub does before the click, so the button acts on a settled screen.
        BaseClubActivity club = openClub(clubId);
        Steps.click(club, buttonId);
        // T is inferred from the caller's variable; a screen of another type fails at the caller's
        // assignment.
        return Steps.open(Steps.started(club));
    }
}
