/*
 * Prepares the card tests. signInWithoutCards signs in, syncs the cards and removes the card in
 * club 1, which leaves the user in no club. me and myCard read the signed-in user's id and local
 * card rows, and toggle flips a row's interest switch.
 */
package ru.cynevan.android.ui.card;

import static org.junit.Assert.assertNull;

import android.os.Environment;
import android.widget.ListView;

import org.robolectric.shadows.ShadowEnvironment;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.BackendRule.Reply;
import ru.cynevan.android.R;
import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.api.ApiClient;
import ru.cynevan.android.db.dao.UserInClubDao;
import ru.cynevan.android.db.model.UserInClub;
import ru.cynevan.android.ui.base.Steps;

/**
 * Shared steps of the card tests: a signed-in user who has just left his only club (so every seed
 * club can be joined), his cards, and the interest switches of the card screens.
 */
final class CardScreens {

    private CardScreens() {
    }

    /** Signs in, syncs the cards as the main screen does, then leaves club 1 as "leave club" does. */
    static void signInWithoutCards(BackendRule backend) {
        backend.signIn();
        // External storage is marked mounted before syncCards runs, so anything the sync writes
        // there finds it mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertNull(BackendRule.syncCards().error);
        Reply leave = new Reply();
        // The club 1 card is looked up in the local database that the sync just filled, so
        // syncCards must come first. The Reply is awaited and must carry no error.
        ApiClient.getInstance().removeCard(UserInClubDao.getByClubAndUser(1, me()), leave);
        assertNull(leave.await().error);
    }

    static int me() {
        return AccountManager.getInstance().getUserId();
    }

    static UserInClub myCard(int clubId) {
        return UserInClubDao.getByClubAndUser(clubId, me());
    }

    /** Flips the interest switch of a row, as a finger does. */
    static void toggle(ListView list, int row) {
        // getChildAt counts visible children, so row 0 is the first visible row, and the list must
        // already have laid that row out.
        Steps.flip(list.getChildAt(row).findViewById(R.id.chkInterests));
    }
}
