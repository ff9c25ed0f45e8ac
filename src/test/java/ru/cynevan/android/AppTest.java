/*
 * Starts the Application declared in the manifest and checks that it is App and that its database
 * is at version 8 with 15 tb tables. The tables are counted from sqlite_master, where in LIKE the
 * underscore matches any one character.
 */
package ru.cynevan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import su.elreza.android.orm.DatabaseManager;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void appFromTheManifestCreatesTheDatabaseFromItsEntities() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);

        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        assertEquals(8, db.getVersion());
        Cursor c = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name LIKE 'tb_%'", null);
        c.moveToFirst();
        assertEquals(15, c.getInt(0));
        c.close();
    }
}
