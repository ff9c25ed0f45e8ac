/*
 * Drives the club's promo list and its swipeable details screen under Robolectric against the
 * BackendRule server. The signed-in account holds two promos of the KOLOSOK club: the one the
 * server sends, and an older one that setup saves straight to the database. The test opens the
 * list from the club screen and opens the newest promo. It then checks the read flags in
 * ClubPromoDao as the pager moves, rates the promo with the keyboard, and checks that the rating
 * reached the server and survives a later sync. Setup must run after signInWithCards so that me
 * holds the account's user id.
 */
package ru.cynevan.android.ui.club.promos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ru.cynevan.android.BackendRule.settle;
import static ru.cynevan.android.ui.base.Steps.open;
import static ru.cynevan.android.ui.base.Steps.started;
import static ru.cynevan.android.ui.club.ClubScreens.KOLOSOK;
import static ru.cynevan.android.ui.club.ClubScreens.openFromClub;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.R;
import ru.cynevan.android.api.ApiClient;
import ru.cynevan.android.db.dao.ClubPromoDao;
import ru.cynevan.android.db.model.ClubPromo;
import ru.cynevan.android.ui.club.ClubScreens;
import ru.cynevan.android.ui.club.promo_details.PromoDetailsActivity;

/** The club's promos, their details with swipe, marking read and rating. */
@RunWith(RobolectricTestRunner.class)
public class PromosTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The signed-in user's id, set in setup; it owns the saved promo and is used again to list the
     * club's promos for this user.
     */
    private int me;

    @Before
    public void signInWithTwoPromos() {
        me = ClubScreens.signInWithCards(backend);
        // An older promo of the same club beside the one the server sent.
        ClubPromo older = new ClubPromo();
        // The _id and msgID of 1 keep this row apart from the server's promo, which the test reads
        // back as id 2; the test expects this one to come second in both the list and the DAO.
        older.putInt("_id", 1);
        older.putInt("msgID", 1);
        older.putInt("club_id", KOLOSOK);
        older.putInt("user_id", me);
        older.putString("name", "Хлеб к обеду");
        older.putString("icon", "");
        older.putString("discription", "Второй батон за полцены.");
        older.putLong("date_event", 1L);
        ClubPromoDao.save(older);
    }

    @Test
    public void aPromoOpensInTheSwipeableDetailsIsMarkedReadAndRated() throws Exception {
        PromoListActivity list = openFromClub(KOLOSOK, R.id.currentPromoContainer);
        ListView rows = (ListView) list.findViewById(android.R.id.list);
        // The list fills asynchronously, so the test waits for both rows before getChildAt reads
        // the first one.
        BackendRule.waitFor(() -> rows.getChildCount() == 2);
        View latest = rows.getChildAt(0);
        assertEquals("Скидка на выпечку", ((TextView) latest.findViewById(R.id.promoName)).getText().toString());
        // Unread promos are highlighted.
        assertEquals(list.getResources().getColor(R.color.new_cell_background),
                ((ColorDrawable) latest.findViewById(R.id.promoCell).getBackground()).getColor());

        rows.performItemClick(latest, 0, rows.getItemIdAtPosition(0));
        // started(list) takes the intent the click launched, and open builds the details activity
        // from it.
        PromoDetailsActivity details = open(started(list));
        // The promo shown is marked read, the other one stays unread until swiped to.
        assertFalse(ClubPromoDao.getPromo(2).getBoolean("is_new"));
        // The older promo's id is read back from the DAO, not assumed: it is the second entry of
        // the club's list for this user.
        int olderId = ClubPromoDao.listByClubAndUser(KOLOSOK, me).get(1).getInt("_id");
        assertTrue(ClubPromoDao.getPromo(olderId).getBoolean("is_new"));
        ViewPager pager = (ViewPager) details.findViewById(R.id.actionPager);
        pager.setCurrentItem(1);
        // Lets the queued work of the page change run before the flag is read; without it the
        // promo would still look unread.
        settle(0);
        assertFalse(ClubPromoDao.getPromo(olderId).getBoolean("is_new"));
        pager.setCurrentItem(0);
        settle(0);

        // Four stars with the keys; the rating is sent once they have rested 4 s.
        RatingBar stars = (RatingBar) details.findViewById(R.id.ratingBar);
        // Four DPAD_RIGHT presses are what the test expects to produce the four stars checked
        // below.
        for (int i = 0; i < 4; i++) {
            stars.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        // Advances 4000 ms so the rest period passes, and the rating is then confirmed locally and
        // sent.
        settle(4000);
        assertTrue(ClubPromoDao.getPromo(2).getBoolean("is_stars_confirmed"));
        BackendRule.waitFor(() -> backend.onBackend().has("ratings"));
        // The server keeps ratings as a JSON object keyed by the promo id as text, so promo 2 is
        // read under "2".
        assertEquals(4, backend.onBackend().getJSONObject("ratings").getInt("2"));
        // A later sync keeps the rating.
        BackendRule.Reply sync = new BackendRule.Reply();
        // loadActions fetches the promos again; stars must still be 4 afterwards, so the sync must
        // not replace the local rating.
        ApiClient.getInstance().loadActions(sync);
        sync.await();
        assertEquals(4, ClubPromoDao.getPromo(2).getInt("stars"));
    }
}
