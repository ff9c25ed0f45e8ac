/*
 * Drives ClubDao and the card, promo, interest and slide DAOs through the writes that leaving a
 * club and the two syncs make, then reads clubs back split by whether USER holds a card in them.
 * Clubs and cards are written directly through DbRows; promos and interests come from the local
 * helpers, always for club rows keyed by id. ids turns each returned cursor into its _id list and
 * closes it. Both user-club queries order by dispname, which the syncing test's reversed result
 * shows.
 */
package ru.cynevan.android.db;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static ru.cynevan.android.db.DbRows.OTHER_USER;
import static ru.cynevan.android.db.DbRows.USER;
import static ru.cynevan.android.db.DbRows.ids;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.cynevan.android.db.dao.ClubDao;
import ru.cynevan.android.db.dao.ClubInterestsDao;
import ru.cynevan.android.db.dao.ClubPromoDao;
import ru.cynevan.android.db.dao.ClubSlideDao;
import ru.cynevan.android.db.dao.UserInClubDao;
import ru.cynevan.android.db.model.Club;
import ru.cynevan.android.db.model.ClubInterests;
import ru.cynevan.android.db.model.ClubPromo;
import ru.cynevan.android.db.model.ClubSlide;
import ru.cynevan.android.db.model.UserInClub;

import su.elreza.android.orm.OrmHelper;

/**
 * My clubs: a card added and removed, and the two syncs that rewrite clubs, cards and slides.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubDaoTest {

    @Test
    public void aCardAddedAndRemovedMovesItsClubInAndOutOfTheUsersClubs() {
        DbRows.club(1, "Alpha", null);
        DbRows.club(2, "Beta", null);
        DbRows.club(3, "Gamma", null);
        // The cards are added for club 2 before club 1, yet the query below returns 1 then 2.
        DbRows.card(USER, 2, "200");
        DbRows.card(USER, 1, "100");
        DbRows.card(OTHER_USER, 3, "300");
        // Ordered by dispname: "Alpha" before "Beta".
        assertEquals(asList(1, 2), ids(ClubDao.queryUserClubs(USER, false)));
        // Club 3 has a card only of OTHER_USER, so for USER it is a club without a card.
        assertEquals(asList(3), ids(ClubDao.queryNonUserClubs(USER, false)));

        // Each promo's cardid matches the card number of its club, which deleteByClubAndCard
        // matches on.
        ClubPromoDao.saveAll(asList(promo(11, 2, "200"), promo(12, 1, "100")));
        ClubInterestsDao.insert(interest(5, 2, USER));
        // The same interest id 5 for both users, so the deletion below can be seen to stay with
        // USER.
        ClubInterestsDao.insert(interest(5, 2, OTHER_USER));

        // Leaving club 2: ClubDeleteRequest drops the card, LeaveClubCallback its promos and the
        // user's interests there.
        UserInClub card = UserInClubDao.getByClubAndUser(2, USER);
        // The three rows go through three separate DAO calls, in the order the two leave paths run
        // them.
        UserInClubDao.deleteById(card.getInt("_id"));
        ClubPromoDao.deleteByClubAndCard(2, "200");
        ClubInterestsDao.deleteByClubAndUser(2, USER);

        assertEquals(asList(1), ids(ClubDao.queryUserClubs(USER, false)));
        // Club 2's own row stays in tb_club and moves to the non-user list.
        assertEquals(asList(2, 3), ids(ClubDao.queryNonUserClubs(USER, false)));
        assertNull(UserInClubDao.getByClubAndUser(2, USER));
        assertEquals(0, ClubPromoDao.listByClubAndUser(2, USER).size());
        // Club 1's promo is untouched: the delete matched on both club and card number.
        assertEquals(1, ClubPromoDao.listByClubAndUser(1, USER).size());
        // The one interest left in club 2 is OTHER_USER's.
        assertEquals(1, ClubInterestsDao.countByClub(2));
    }

    @Test
    public void theCardListSyncReplacesCardsAndSlidesAndUpdatesClubsInPlace() {
        // The starting state: club 1 with a card, a card for club 9 that has no club row, and one
        // old slide for club 1.
        DbRows.club(1, "Old name", null);
        DbRows.card(USER, 1, "100");
        DbRows.card(USER, 9, "900");
        ClubSlideDao.saveAll(asList(DbRows.slide(1, "old.png")));

        // The writes of CardListTask, in its order and transaction.
        SQLiteDatabase db = OrmHelper.getInstance().getWritableDatabase();
        // Begun on OrmHelper's database; DatabaseTest shows the DAO writes below join this
        // transaction.
        db.beginTransaction();
        // Cards and slides are cleared and written again, while clubs are not deleted but saved
        // over.
        UserInClubDao.deleteAll();
        ClubSlideDao.deleteAll();
        UserInClub card = new UserInClub();
        card.putInt("user_id", USER);
        card.putInt("club_id", 1);
        // 250 credits replace the 0 that DbRows gave card "100".
        card.putInt("credits", 250);
        card.putString("card_number", "100");
        UserInClub newCard = new UserInClub();
        newCard.putInt("user_id", USER);
        newCard.putInt("club_id", 2);
        newCard.putString("card_number", "200");
        UserInClubDao.saveAll(asList(card, newCard));
        // Read, changed and saved back, so club 1 keeps its other columns; the saveAll below
        // updates club 1 and inserts club 2.
        Club updated = ClubDao.getById(1);
        updated.putString("dispname", "Zeta");
        Club added = new Club();
        added.putInt("_id", 2);
        added.putString("dispname", "Beta");
        ClubDao.saveAll(asList(updated, added));
        ClubSlideDao.saveAll(asList(DbRows.slide(1, "a.png"), DbRows.slide(1, "b.png"), DbRows.slide(2, "c.png")));
        // Without setTransactionSuccessful, endTransaction would roll all of these writes back.
        db.setTransactionSuccessful();
        db.endTransaction();

        // 2 before 1 because "Beta" sorts before "Zeta"; no club is left without a card of USER.
        assertEquals(asList(2, 1), ids(ClubDao.queryUserClubs(USER, false)));
        assertEquals(asList(), ids(ClubDao.queryNonUserClubs(USER, false)));
        assertEquals(250, UserInClubDao.getByClubAndUser(1, USER).getInt("credits"));
        // The card for club 9 is gone with deleteAll, since the new list did not have it.
        assertNull(UserInClubDao.getByClubAndUser(9, USER));
        assertEquals("Zeta", ClubDao.getById(1).getString("dispname"));
        List<String> links = new ArrayList<>();
        for (ClubSlide slide : ClubSlideDao.listByClub(1)) {
            links.add(slide.getString("image_link"));
        }
        // Club 1's slides come back in the order saved, and old.png is gone.
        assertEquals(asList("a.png", "b.png"), links);
    }

    @Test
    public void theClubListSyncKeepsTheUsersClubsAndTheCatalogueShowsThoseWithCategories() {
        // Categories in three forms: a comma list, an empty string and null.
        DbRows.club(1, "Alpha", "5,7");
        DbRows.club(2, "Beta", "");
        DbRows.club(3, "Gamma", null);
        DbRows.club(4, "Delta", "5");
        for (int club = 1; club <= 3; club++) {
            // Card numbers "101" to "103" for clubs 1 to 3; club 4 gets none.
            DbRows.card(USER, club, "10" + club);
        }
        ClubSlideDao.saveAll(asList(DbRows.slide(1, "a.png"), DbRows.slide(4, "d.png")));

        // A full refresh of ClubListParser.
        ClubDao.deleteNotInUser(USER);
        ClubSlideDao.deleteNotInUser(USER);

        // Club 4, the only one without a card of USER, is removed along with its slide.
        assertNull(ClubDao.getById(4));
        assertEquals(0, ClubSlideDao.listByClub(4).size());
        assertEquals(1, ClubSlideDao.listByClub(1).size());
        // The catalogue lists the user's clubs that have categories, and the chosen ones.
        assertEquals(asList(1), ids(ClubDao.queryUserClubs(USER, true)));
        // The ids are passed as one comma-joined string; of 1, 3 and 4 the result is 1 and 3,
        // since club 4 was deleted above, and club 3 is returned even with null categories.
        assertEquals(asList(1, 3), ids(ClubDao.queryClubsIn(USER, true, "1,3,4")));
    }

    /**
     * Promos always for USER; no date or name is set.
     */
    private static ClubPromo promo(int id, int clubId, String card) {
        ClubPromo promo = new ClubPromo();
        promo.putInt("_id", id);
        promo.putInt("club_id", clubId);
        promo.putInt("user_id", USER);
        promo.putString("cardid", card);
        return promo;
    }

    /**
     * The name is derived from the id only, so ids shared between users give identical names.
     */
    private static ClubInterests interest(int id, int clubId, int userId) {
        ClubInterests interest = new ClubInterests();
        interest.putInt("_id", id);
        interest.putInt("club_id", clubId);
        interest.putInt("user_id", userId);
        interest.putString("name", "Interest " + id);
        return interest;
    }

}
