/*
 * Stores promos for USER and checks how the promo screens use them: counts of new promos per club
 * and per user, a club's promos newest first by date_event, marking one read, storing its rating,
 * and trimCache's cap. The date each promo gets from the helper decides both the order and which
 * promos trimCache keeps.
 */
package ru.cynevan.android.db;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ru.cynevan.android.db.DbRows.USER;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.cynevan.android.db.dao.ClubPromoDao;
import ru.cynevan.android.db.model.ClubPromo;

/**
 * Promos as PromoTask stores them and the promo screens read, mark and rate them.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoDaoTest {

    @Test
    public void promosArriveUnreadAndAreReadAndRatedOnTheDetailsScreen() {
        // Promos 11 and 12 in club 1, 13 in club 2; the helper sets no is_new, yet all count as
        // new: 2 in club 1, 3 in all.
        ClubPromoDao.saveAll(asList(promo(11, 1, 1000), promo(12, 1, 2000), promo(13, 2, 1500)));
        assertEquals(2, ClubPromoDao.countNew(1, USER));
        assertEquals(3, ClubPromoDao.countNewForUser(USER));

        // The details screen pages through the club's promos, latest first.
        List<ClubPromo> promos = ClubPromoDao.listByClubAndUser(1, USER);
        // Latest first by date_event: 12 has 2000, 11 has 1000.
        assertEquals(12, promos.get(0).getInt("_id"));
        assertEquals(11, promos.get(1).getInt("_id"));
        assertEquals(12, ClubPromoDao.getLatestByUserAndClub(1, USER).getInt("_id"));

        // Showing a promo marks it read; a rating is stored, then confirmed.
        ClubPromo shown = promos.get(0);
        // Arguments are club, promo id and user.
        ClubPromoDao.markAsRead(1, 12, USER);
        // shown was read before markAsRead, so its is_new is set to 0 here as well before the
        // object is written back.
        shown.putInt("is_new", 0);
        shown.putInt("stars", 4);
        ClubPromoDao.updatePromo(shown);
        shown.putBoolean("is_stars_confirmed", true);
        // The rating and its confirmation are written in two separate updates.
        ClubPromoDao.updatePromo(shown);

        ClubPromo stored = ClubPromoDao.getPromo(12);
        assertEquals(4, stored.getInt("stars"));
        assertTrue(stored.getBoolean("is_stars_confirmed"));
        assertFalse(stored.getBoolean("is_new"));
        // Each count drops by one, since only promo 12 left the new set.
        assertEquals(1, ClubPromoDao.countNew(1, USER));
        assertEquals(2, ClubPromoDao.countNewForUser(USER));
    }

    @Test
    public void trimCacheKeepsThe600NewestPromos() {
        List<ClubPromo> promos = new ArrayList<>();
        // 605 promos whose date_event equals the id, so 1 to 5 are the oldest.
        for (int id = 1; id <= 605; id++) {
            promos.add(promo(id, 1, id));
        }
        ClubPromoDao.saveAll(promos);

        // 605 minus the 600 kept leaves 5 removed, the oldest by date_event: ids 1 to 5.
        ClubPromoDao.trimCache();

        assertEquals(600, ClubPromoDao.listByClubAndUser(1, USER).size());
        assertNull(ClubPromoDao.getPromo(5));
        assertNotNull(ClubPromoDao.getPromo(6));
    }

    /** As PromoTask builds it from the server's action. */
    private static ClubPromo promo(int id, int clubId, long date) {
        ClubPromo promo = new ClubPromo();
        promo.putInt("_id", id);
        promo.putInt("msgID", 100 + id);
        promo.putInt("club_id", clubId);
        promo.putInt("user_id", USER);
        promo.putString("cardid", "100");
        promo.putString("name", "Promo " + id);
        promo.putLong("date_event", date);
        return promo;
    }
}
