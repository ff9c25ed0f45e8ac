/*
 * Exercises ApiClient's club sync, card adding and removal, and phone error against the
 * BackendRule test server, then reads the local SQLite tables directly. The @Before method edits
 * the server's seed and signs in, and every test starts from that state. Each ApiClient call
 * reports through a Reply that the test awaits before it asserts, so calls never overlap. The rows
 * helper flattens a query result into one string so that a whole table can be compared in a single
 * assertion.
 */
package ru.cynevan.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.BackendRule.Reply;
import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.db.dao.ClubDao;
import ru.cynevan.android.db.dao.ClubInterestsDao;
import ru.cynevan.android.db.dao.UserInClubDao;
import ru.cynevan.android.db.model.Club;
import ru.cynevan.android.db.model.UserInClub;

import su.elreza.android.orm.DatabaseManager;

@RunWith(RobolectricTestRunner.class)
public class ClubApiTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private ApiClient api;
    private int me;

    @Before
    public void signIn() {
        api = ApiClient.getInstance();
        // The club of the card added below comes without slides, as a club may.
        backend.server.seed.optJSONArray("clubs").optJSONObject(2).remove("slides");
        backend.signIn();
        // Captured after signIn; the user_id columns and the interest lookups are matched against
        // it.
        me = AccountManager.getInstance().getUserId();
    }

    @Test
    public void clubSyncReplacesTheCatalogueAndStoresTheUsersCards() {
        // A club the user holds no card in, left from an earlier sync: a full sync drops it.
        Club old = new Club();
        // Id 99 lies outside the server's catalogue, so its absence afterwards shows that the sync
        // replaces the table rather than merging into it.
        old.putInt("_id", 99);
        old.putString("dispname", "Old");
        ClubDao.upsert(old);

        Reply clubs = new Reply();
        // The club catalogue is loaded and awaited before the cards are loaded, so the card rows
        // refer to clubs already stored.
        api.loadProfile(clubs);
        assertNull(clubs.await().error);
        Reply cards = new Reply();
        api.loadClubOperations(cards);
        assertNull(cards.await().error);

        // Two columns per row are joined by spaces and the rows by '|'; club 99 is gone and only
        // the server's three clubs remain.
        assertEquals("1 Колосок|2 Бегун|3 Книжный двор", rows("SELECT _id, dispname FROM tb_club ORDER BY _id"));
        // Only club 1 has a slide row, since the third club's slides were removed in signIn.
        assertEquals("1", rows("SELECT club_id FROM tb_club_slides"));
        assertEquals(me + " 1 4600000000015 120",
                rows("SELECT user_id, club_id, card_number, credits FROM tb_user_in_club"));
        // The card's interests are marked checked for that club and user.
        assertEquals("1", ClubInterestsDao.getCheckedIds(1, me));
    }

    @Test
    public void aClubsInterestsAreMarkedForRefreshOnlyWhenTheServersDateIsNewer() throws Exception {
        String club = "SELECT is_update_inters_list, interest_updated FROM tb_club WHERE _id = 1";
        BackendRule.loadClubs();
        // The first load sets the refresh flag (the first column) because no date was stored
        // before.
        assertEquals("1 08 Mar 2015 10:00:00 GMT", rows(club));
        BackendRule.loadClubs();
        // With the same date, the second load clears the flag to 0.
        assertEquals("0 08 Mar 2015 10:00:00 GMT", rows(club));

        // Only a later date sets the flag back to 1.
        backend.server.seed.getJSONArray("clubs").getJSONObject(0).put("interest_updated", "09 Mar 2015 10:00:00 GMT");
        BackendRule.loadClubs();
        assertEquals("1 09 Mar 2015 10:00:00 GMT", rows(club));
    }

    @Test
    public void aCardAddedIsStoredAndARemovedOneIsGoneHereAndOnTheServer() {
        Reply add = new Reply();
        // Club 3 is used because the user holds no card there at the start.
        api.addCard(3, "9780000000001", null, "+7 916 123-45-67", null, add);
        assertNull(add.await().error);
        UserInClub card = UserInClubDao.getByClubAndUser(3, me);
        assertEquals("9780000000001", card.getString("card_number"));

        Reply remove = new Reply();
        api.removeCard(card, remove);
        assertNull(remove.await().error);
        assertNull(UserInClubDao.getByClubAndUser(3, me));

        // What the server now lists replaces the local cards.
        Reply list = new Reply();
        api.loadClubOperations(list);
        list.await();
        // Only club 1's card is left, which shows that the server dropped club 3's card as well.
        assertEquals("1", rows("SELECT club_id FROM tb_user_in_club"));
    }

    @Test
    public void aPhoneErrorCarriesTheServersTipAndStoresNoCard() {
        Reply add = new Reply();
        // The server refuses the phone "123" and replies with the tip text that the test compares.
        api.addCard(3, "9780000000001", null, "123", null, add);
        add.await();

        // The card wizard goes back to its phone step on this text.
        assertEquals("Неверный телефон: +7XXXXXXXXXX", add.error.getMessage());
        assertNull(add.data);
        assertNull(UserInClubDao.getByClubAndUser(3, me));
    }

    /**
     * For example, rows "1 A" and "2 B" give "1 A|2 B": the first column of a row is preceded by
     * '|' unless the output is still empty, and each later column is preceded by a space. An empty
     * result gives "".
     */
    static String rows(String sql) {
        Cursor c = DatabaseManager.getInstance().getDatabase().rawQuery(sql, null);
        StringBuilder out = new StringBuilder();
        while (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) {
                out.append(i == 0 ? (out.length() == 0 ? "" : "|") : " ").append(c.getString(i));
            }
        }
        c.close();
        return out.toString();
    }
}
