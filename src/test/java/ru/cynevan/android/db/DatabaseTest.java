/*
 * Checks two properties the DAOs rely on. OrmHelper and DatabaseManager hand out the same
 * SQLiteDatabase, so a transaction begun on one encloses DAO writes made through the other, and
 * ending it unmarked rolls them all back. No app table has a UNIQUE index, so several cards may
 * share a user and several slides a club.
 */
package ru.cynevan.android.db;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static ru.cynevan.android.db.DbRows.USER;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.cynevan.android.db.dao.ClubSlideDao;
import ru.cynevan.android.db.dao.UserInClubDao;
import ru.cynevan.android.db.model.UserInClub;

import su.elreza.android.orm.DatabaseManager;
import su.elreza.android.orm.OrmHelper;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void aTransactionBegunOnOrmHelperHoldsTheDaoWrites() {
        SQLiteDatabase db = OrmHelper.getInstance().getWritableDatabase();
        // The same instance, not merely the same file, is what lets one transaction enclose the
        // DAO writes.
        assertSame(db, DatabaseManager.getInstance().getDatabase());
        DbRows.card(USER, 1, "100");

        // As CardListTask: the transaction is begun on OrmHelper's database, the DAOs write
        // through DatabaseManager's and join it.
        db.beginTransaction();
        UserInClubDao.deleteAll();
        UserInClub replacement = new UserInClub();
        replacement.putInt("user_id", USER);
        replacement.putInt("club_id", 2);
        replacement.putString("card_number", "200");
        UserInClubDao.saveAll(Collections.singletonList(replacement));
        // Inside the transaction the new row is already visible to reads on the same connection.
        assertNotNull(UserInClubDao.getByClubAndUser(2, USER));
        // Ended without setTransactionSuccessful: everything is rolled back.
        db.endTransaction();

        // The rollback restored the card for club 1 that deleteAll removed, and dropped the one
        // for club 2.
        assertNotNull(UserInClubDao.getByClubAndUser(1, USER));
        assertNull(UserInClubDao.getByClubAndUser(2, USER));
    }

    @Test
    public void uniqueColumnsLeaveSeveralRowsPerValue() {
        // tb_user_in_club lists user_id, tb_club_slides club_id.
        DbRows.card(USER, 1, "100");
        // A second card for the same user is stored, not rejected.
        DbRows.card(USER, 2, "200");
        assertNotNull(UserInClubDao.getByClubAndUser(1, USER));
        assertNotNull(UserInClubDao.getByClubAndUser(2, USER));

        ClubSlideDao.saveAll(asList(DbRows.slide(1, "a.png"), DbRows.slide(1, "b.png")));
        // Two slides for the same club are both stored.
        assertEquals(2, ClubSlideDao.listByClub(1).size());

        // No table of the app has a UNIQUE index.
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // In LIKE the underscore matches any one character, so this matches every table name
        // starting with "tb" followed by at least one character.
        Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name LIKE 'tb_%'", null);
        // Pins the app's table count at 15; adding or dropping a table changes this number.
        assertEquals(15, tables.getCount());
        while (tables.moveToNext()) {
            // Indexes made by a UNIQUE constraint are listed by index_list too, so such a column
            // constraint also fails here.
            Cursor indexes = db.rawQuery("PRAGMA index_list(" + tables.getString(0) + ")", null);
            while (indexes.moveToNext()) {
                // The failure message names the table and the index.
                assertTrue(tables.getString(0) + " " + indexes.getString(indexes.getColumnIndexOrThrow("name")),
                        indexes.getInt(indexes.getColumnIndexOrThrow("unique")) == 0);
            }
            indexes.close();
        }
        tables.close();
    }
}
