/*
 * KeyDateDao keeps a confirmed flag that separates dates the server sent or the user saved from
 * ones still being edited. confirmAll is the save step and deleteUnconfirmed the step on leaving
 * the screen, so only dates added after the last save are lost. server_event_id links a stored
 * date to the server's event, which a later sync uses to find and update it.
 */
package ru.cynevan.android.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.cynevan.android.db.dao.KeyDateDao;
import ru.cynevan.android.db.model.KeyDate;

/**
 * The profile's key dates: added in the list, kept only when saved, renamed by the server's sync.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyDateDaoTest {

    @Test
    public void keyDatesAddedInTheListAreKeptOnlyWhenSaved() {
        // EventSyncRunnable stores the server's dates confirmed.
        KeyDate fromServer = keyDate(31, "День рождения", 1, 1425772800000L, true);
        // add writes the generated _id back into the object; the lookups below read it from there.
        KeyDateDao.add(fromServer);
        // The list adds one unconfirmed, of the same name in another category.
        KeyDate added = keyDate(0, "День рождения", 2, 1428451200000L, false);
        KeyDateDao.add(added);
        // The same event_name twice is allowed: the count is 2.
        assertEquals(2, KeyDateDao.count());

        // Save confirms them; a date added afterwards and not saved goes when the screen is left.
        KeyDateDao.confirmAll();
        KeyDate unsaved = keyDate(0, "Свадьба", 3, 1431043200000L, false);
        KeyDateDao.add(unsaved);
        KeyDateDao.deleteUnconfirmed();

        // Only the unsaved date went; the two confirmed by confirmAll stay.
        assertEquals(2, KeyDateDao.count());
        assertNull(KeyDateDao.getById(unsaved.getInt("_id")));
        KeyDate kept = KeyDateDao.getById(added.getInt("_id"));
        assertTrue(kept.getBoolean("confirmed"));
        // The list-added row keeps its category and date through confirmAll.
        assertEquals(2, kept.getInt("date_category_id"));
        assertEquals(1428451200000L, kept.getLong("date"));

        // The next sync finds the server's date by its id and renames it.
        KeyDate synced = KeyDateDao.getByServerEventId(31);
        synced.putString("event_name", "Юбилей");
        // Only the name changed; category and date below show the update kept the rest.
        KeyDateDao.updateDate(synced);
        KeyDate renamed = KeyDateDao.getById(fromServer.getInt("_id"));
        assertEquals("Юбилей", renamed.getString("event_name"));
        assertEquals(1, renamed.getInt("date_category_id"));
        assertEquals(1425772800000L, renamed.getLong("date"));
    }

    /**
     * Builds a key date without storing it.
     */
    private static KeyDate keyDate(int serverId, String name, int category, long date, boolean confirmed) {
        KeyDate keyDate = new KeyDate();
        keyDate.putInt("server_event_id", serverId);
        keyDate.putString("event_name", name);
        keyDate.putInt("date_category_id", category);
        keyDate.putLong("date", date);
        keyDate.putBoolean("confirmed", confirmed);
        return keyDate;
    }
}
