/*
 * Tests leaving the Колосок club. The setup signs in, opens the card screen, taps the leave button
 * and checks the confirmation text. Each test then answers the dialog. The dialog is looked up in
 * the child fragment manager of the flBody fragment. The outcome is checked both in the local
 * database and in the backend's stored cards.
 */
package ru.cynevan.android.ui.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static ru.cynevan.android.ui.base.Steps.click;
import static ru.cynevan.android.ui.base.Steps.dialogText;
import static ru.cynevan.android.ui.club.ClubScreens.KOLOSOK;
import static ru.cynevan.android.ui.club.ClubScreens.openClub;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.R;
import ru.cynevan.android.db.dao.ClubPromoDao;
import ru.cynevan.android.db.dao.UserInClubDao;

/** Leaving a club after confirming. */
@RunWith(RobolectricTestRunner.class)
public class LeaveClubTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The signed-in user's id, used to look the card up by club and user.
     */
    private int me;
    private BaseClubActivity club;
    /**
     * The body fragment's child manager, where the leave dialog lives under the tag
     * "leave_club_dialog".
     */
    private FragmentManager dialogs;

    @Before
    public void askToLeave() {
        me = ClubScreens.signInWithCards(backend);
        club = openClub(KOLOSOK);
        // The dialog and its text are checked before every test, so both tests start from the same
        // open dialog.
        click(club, R.id.btnLeavClub);
        dialogs = club.getSupportFragmentManager().findFragmentById(R.id.flBody).getChildFragmentManager();
        assertEquals("Выйти из клуба «Колосок»? Карта будет удалена.", dialogText(club, "leave_club_dialog"));
    }

    @Test
    public void confirmingRemovesTheCardHereAndOnTheServer() throws Exception {
        click(((DialogFragment) dialogs.findFragmentByTag("leave_club_dialog")).getView().findViewById(R.id.btnYes));
        // Polls until the screen closes, so the checks below see the removal after it has
        // finished.
        BackendRule.waitFor(club::isFinishing);

        assertNull(UserInClubDao.getByClubAndUser(KOLOSOK, me));
        // onBackend reads the backend's copy of the user's data; the "No" test shows the seeded
        // user has exactly one card there.
        assertEquals(0, backend.onBackend().getJSONArray("cards").length());
        // Its promo goes with the card, so the clubs tab counts no new promo.
        assertEquals(0, ClubPromoDao.countNewForUser(me));
    }

    @Test
    public void sayingNoKeepsTheCard() throws Exception {
        click(((DialogFragment) dialogs.findFragmentByTag("leave_club_dialog")).getView().findViewById(R.id.btnNo));

        // The dialog must be gone from the fragment manager, not just hidden.
        assertNull(dialogs.findFragmentByTag("leave_club_dialog"));
        assertFalse(club.isFinishing());
        assertNotNull(UserInClubDao.getByClubAndUser(KOLOSOK, me));
        assertEquals(1, backend.onBackend().getJSONArray("cards").length());
    }
}
