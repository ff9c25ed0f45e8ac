/*
 * Stores coupons and checks they are listed per club, read back with their fields, and removed one
 * at a time or all at once; both deletes return the number of rows removed.
 */
package ru.cynevan.android.db;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.cynevan.android.db.DbRows.ids;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.cynevan.android.db.dao.PromocodeDao;
import ru.cynevan.android.db.model.Promocode;

@RunWith(RobolectricTestRunner.class)
public class PromocodeDaoTest {

    @Test
    public void aClubsPromocodesAreListedAndAnActivatedOneLeaves() {
        // CouponsResponseParser: several coupons per club.
        PromocodeDao.saveAll(asList(promocode(5, 1, true), promocode(6, 1, true), promocode(7, 2, false)));
        assertEquals(asList(5, 6), ids(PromocodeDao.queryByClub(1)));

        Promocode shown = PromocodeDao.getById(6);
        // A code containing a comma is kept as one value.
        assertEquals("A6,B6", shown.getString("code"));
        assertTrue(shown.getBoolean("is_active"));

        // PromocodeResponseParser removes it once the server accepted it.
        assertEquals(1, PromocodeDao.deleteByPromo(shown));
        assertEquals(asList(5), ids(PromocodeDao.queryByClub(1)));

        // The next coupons request starts from an empty table.
        assertEquals(2, PromocodeDao.deleteAll());
    }

    /**
     * club, not club_id, is the column queryByClub filters on.
     */
    private static Promocode promocode(int id, int clubId, boolean active) {
        Promocode promocode = new Promocode();
        promocode.putInt("_id", id);
        promocode.putInt("club", clubId);
        promocode.putString("code", "A" + id + ",B" + id);
        promocode.putString("text", "Скидка " + id);
        promocode.putBoolean("is_active", active);
        return promocode;
    }
}
