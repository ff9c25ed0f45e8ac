/*
 * Tests the interests screen of Колосок. openInterests goes through the card screen only to get
 * the Intent its button starts. It then builds the phone interests screen from that Intent and
 * keeps the controller in a field, so a test can later pause, stop and destroy it. Rows are
 * matched by name and switched with Steps.flip. Saving must write the checked ids to the backend
 * card and the local store. Leaving without saving must restore the stored state, which the
 * switches change at once.
 */
package ru.cynevan.android.ui.club.interests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ru.cynevan.android.ui.base.Steps.click;
import static ru.cynevan.android.ui.base.Steps.flip;
import static ru.cynevan.android.ui.base.Steps.started;
import static ru.cynevan.android.ui.base.Steps.text;
import static ru.cynevan.android.ui.club.ClubScreens.KOLOSOK;
import static ru.cynevan.android.ui.club.ClubScreens.openClub;
import static ru.cynevan.android.ui.club.ClubScreens.waitForOverlay;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.BackendRule.Reply;
import ru.cynevan.android.R;
import ru.cynevan.android.api.ApiClient;
import ru.cynevan.android.db.dao.ClubDao;
import ru.cynevan.android.db.dao.ClubInterestsDao;
import ru.cynevan.android.ui.base.Steps;
import ru.cynevan.android.ui.club.BaseClubActivity;
import ru.cynevan.android.ui.club.ClubScreens;
import ru.cynevan.android.ui.club.interests.phone.PhoneInterestsActivity;

/** Choosing this club's interests and saving them. */
@RunWith(RobolectricTestRunner.class)
public class ClubInterestsTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private int me;
    /**
     * Kept so the second test can take the screen through to its destruction.
     */
    private ActivityController<? extends BaseInterestsActivity> controller;
    private BaseInterestsActivity screen;
    /**
     * The interests list, set by openInterests and searched by toggle.
     */
    private ListView rows;

    @Before
    public void signIn() {
        me = ClubScreens.signInWithCards(backend);
    }

    private void openInterests() {
        BaseClubActivity club = openClub(KOLOSOK);
        click(club, R.id.btnInterests);
        // Only the Intent is taken; the screen is built below with its own controller instead of
        // through Steps.open.
        Intent intent = started(club);
        controller = Steps.show(Robolectric.buildActivity(PhoneInterestsActivity.class, intent));
        screen = controller.get();
        // Waits for the interests screen's overlay, then for both interest rows of the club.
        waitForOverlay();
        rows = (ListView) screen.findViewById(R.id.lvInterests);
        BackendRule.waitFor(() -> rows.getChildCount() == 2);
    }

    /** Taps the switch of the row with this name. */
    private void toggle(String name) {
        // Only the list's current children are searched; openInterests waited for both rows.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (name.equals(text(row, R.id.lbName))) {
                flip(row.findViewById(R.id.chkInterests));
                return;
            }
        }
        // An unknown name fails the test instead of silently doing nothing.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void theInterestsTurnedOnAreSavedToTheCard() throws Exception {
        openInterests();
        toggle("Фрукты");
        click(screen, R.id.btnSave);
        BackendRule.waitFor(screen::isFinishing);

        // The server's first card and the local store must both hold the same checked-id string.
        assertEquals("12", backend.onBackend().getJSONArray("cards").getJSONObject(0).getString("interests"));
        assertEquals("12", ClubInterestsDao.getCheckedIds(KOLOSOK, me));
    }

    @Test
    public void leavingWithoutSavingPutsTheSwitchesBack() {
        // The club's interests are stored from an earlier visit.
        Reply earlier = new Reply();
        // Stores the club's interests before the screen opens, so there is a saved state to go
        // back to.
        ApiClient.getInstance().loadClubInterests(ClubDao.getById(KOLOSOK), earlier, false);
        assertNull(earlier.await().error);
        openInterests();
        String before = ClubInterestsDao.getCheckedIds(KOLOSOK, me);
        toggle("Фрукты");
        // The flip reaches the store at once, before any save.
        assertTrue(ClubInterestsDao.getCheckedIds(KOLOSOK, me).contains("12"));

        // Ends the screen without tapping save; the stored ids must be back as they were before
        // the flip.
        controller.pause().stop().destroy();
        assertEquals(before, ClubInterestsDao.getCheckedIds(KOLOSOK, me));
    }
}
