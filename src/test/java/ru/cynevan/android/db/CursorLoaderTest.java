/*
 * Runs ClubInterestsCheckedLoader as a real loader under Robolectric and checks it delivers a
 * cursor of the clubs USER holds cards in. The query runs off the main thread and its result
 * arrives through the main looper, so the test alternates sleeping with idling the looper until
 * the listener fires. The loader is reset at the end.
 */
package ru.cynevan.android.db;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static ru.cynevan.android.db.DbRows.OTHER_USER;
import static ru.cynevan.android.db.DbRows.USER;
import static ru.cynevan.android.db.DbRows.ids;

import android.database.Cursor;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.cynevan.android.db.loader.ClubInterestsCheckedLoader;

@RunWith(RobolectricTestRunner.class)
public class CursorLoaderTest {

    @Test
    public void theMyClubsLoaderDeliversTheUsersClubs() throws Exception {
        DbRows.club(1, "Alpha", null);
        DbRows.club(2, "Beta", null);
        DbRows.card(USER, 2, "200");
        // OTHER_USER's card in club 1 must not make club 1 appear.
        DbRows.card(OTHER_USER, 1, "100");

        // As ClubsFragment creates it.
        ClubInterestsCheckedLoader loader =
                new ClubInterestsCheckedLoader(RuntimeEnvironment.getApplication(), USER, false);
        final Cursor[] delivered = new Cursor[1];
        // The callback only stores the cursor; a one-element array is used because the lambda may
        // not assign a local variable.
        loader.registerListener(10909853, (l, cursor) -> delivered[0] = cursor);
        loader.startLoading();
        // The load runs on the loader's executor; its result is posted to the main looper.
        for (int i = 0; i < 500 && delivered[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(delivered[0]);
        // ids also closes the delivered cursor.
        assertEquals(asList(2), ids(delivered[0]));
        loader.reset();
    }
}
