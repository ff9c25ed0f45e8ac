/*
 * Replaces the billboard feed the way a new feed is stored: deleteAll clears the table and returns
 * how many rows it removed, then fresh messages are inserted. insert gives each message its _id on
 * the object itself, which is how getById then finds each one. The check covers a count of the
 * whole table and each message's stored fields.
 */
package ru.cynevan.android.db;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.cynevan.android.db.dao.BillboardMessageDao;
import ru.cynevan.android.db.model.BillboardMessage;

import su.elreza.android.orm.DatabaseManager;

@RunWith(RobolectricTestRunner.class)
public class BillboardMessageDaoTest {

    @Test
    public void aNewFeedReplacesTheOldAndEachMessageOpensByItsId() {
        BillboardMessage old = message(1, "Старое");
        // insert writes the generated _id back into the object; the getById calls below read it
        // from there.
        BillboardMessageDao.insert(old);

        // BillboardRequest: the feed is replaced; one club may post several messages.
        assertEquals(1, BillboardMessageDao.deleteAll());
        // Both messages share club_id 1, so nothing keyed on the club may merge or replace them.
        BillboardMessage sale = message(1, "Распродажа");
        BillboardMessage news = message(1, "Новости");
        BillboardMessageDao.insert(sale);
        BillboardMessageDao.insert(news);

        // A count of 2 shows the old message is gone and neither new one overwrote the other.
        Cursor feed = DatabaseManager.getInstance().getDatabase().query("tb_billboard_message",
                new String[]{"subject"}, null, null, null, null, "_id");
        assertEquals(2, feed.getCount());
        feed.close();
        BillboardMessage shown = BillboardMessageDao.getById(news.getInt("_id"));
        assertEquals("Новости", shown.getString("subject"));
        // The full long comes back unchanged, so posted is not cut down to an int on the way.
        assertEquals(1425816000250L, shown.getLong("posted"));
        assertEquals("Распродажа", BillboardMessageDao.getById(sale.getInt("_id")).getString("subject"));
    }

    /**
     * Builds a message without saving it; body is the subject plus "!", and every message gets the
     * same posted value.
     */
    private static BillboardMessage message(int clubId, String subject) {
        BillboardMessage message = new BillboardMessage();
        message.putInt("club_id", clubId);
        message.putString("subject", subject);
        message.putString("body", subject + "!");
        message.putLong("posted", 1425816000250L);
        return message;
    }
}
