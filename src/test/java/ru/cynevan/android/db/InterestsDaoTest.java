/*
 * Covers two interest tables. In the global list the checked flag is a local choice: a save from
 * the server does not set it and a later save of the same id keeps it, until uncheckAll clears
 * every mark. Club interests are kept per club and user, and getCheckedIds returns the checked ids
 * of one user as a comma-joined string, empty when none.
 */
package ru.cynevan.android.db;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static ru.cynevan.android.db.DbRows.OTHER_USER;
import static ru.cynevan.android.db.DbRows.USER;
import static ru.cynevan.android.db.DbRows.ids;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.cynevan.android.db.dao.ClubInterestsDao;
import ru.cynevan.android.db.dao.InterestsDao;
import ru.cynevan.android.db.model.ClubInterests;
import ru.cynevan.android.db.model.Interests;

@RunWith(RobolectricTestRunner.class)
public class InterestsDaoTest {

    @Test
    public void theUsersInterestsStayCheckedAcrossSyncsUntilCleared() throws Exception {
        // InterestsResponseHandler stores the server's list; a new interest starts unchecked.
        InterestsDao.save(new Interests(new JSONObject("{\"id\": 1, \"title\": \"Спорт\", \"checked\": true}")));
        InterestsDao.save(new Interests(new JSONObject("{\"id\": 2, \"title\": \"Музыка\"}")));
        assertEquals(asList(), ids(InterestsDao.queryChecked()));

        InterestsDao.setChecked(2, true);
        // The next sync of the same list keeps the choice.
        InterestsDao.save(new Interests(new JSONObject("{\"id\": 2, \"title\": \"Музыка\"}")));
        assertEquals(asList(2), ids(InterestsDao.queryChecked()));

        // Registration starts from no choice.
        InterestsDao.uncheckAll();
        assertEquals(asList(), ids(InterestsDao.queryChecked()));
        // uncheckAll keeps both rows; only the marks go.
        assertEquals(2, InterestsDao.count());
    }

    @Test
    public void aClubsInterestsAreCheckedPerUser() {
        // InterestsSaveTask stores the club's list for the user; another user has the same ids.
        for (int id : new int[]{4, 9, 15}) {
            // Three unchecked interests for USER in club 1.
            ClubInterestsDao.insert(interest(id, USER, false));
        }
        // OTHER_USER has a row with the same id 4, checked, so rows are told apart by user and not
        // by id alone.
        ClubInterestsDao.insert(interest(4, OTHER_USER, true));

        // Arguments are interest id, club, user and the new value.
        ClubInterestsDao.setChecked(9, 1, USER, true);
        ClubInterestsDao.setChecked(15, 1, USER, true);
        // Checked ids joined by commas, 9 then 15.
        assertEquals("9,15", ClubInterestsDao.getCheckedIds(1, USER));
        assertEquals(2, ClubInterestsDao.countChecked(1, USER));

        // A later list without 15 drops it from the club.
        ClubInterestsDao.deleteNotIn(new String[]{"4", "9"}, 1);
        assertEquals("9", ClubInterestsDao.getCheckedIds(1, USER));

        // Choosing again clears only this user's marks.
        ClubInterestsDao.uncheck(1, USER);
        // An empty string, not null, when nothing is checked.
        assertEquals("", ClubInterestsDao.getCheckedIds(1, USER));
        assertEquals("4", ClubInterestsDao.getCheckedIds(1, OTHER_USER));
    }

    /**
     * Every interest is in club 1.
     */
    private static ClubInterests interest(int id, int userId, boolean checked) {
        ClubInterests interest = new ClubInterests();
        interest.putInt("_id", id);
        interest.putInt("club_id", 1);
        interest.putInt("user_id", userId);
        interest.putString("name", "Interest " + id);
        interest.putBoolean("checked", checked);
        return interest;
    }
}
