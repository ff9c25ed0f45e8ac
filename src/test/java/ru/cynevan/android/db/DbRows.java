/*
 * Shared fixtures for the db tests. club and card write straight through the DAOs and return the
 * stored model, while slide only builds an unsaved object for the caller to pass to
 * ClubSlideDao.saveAll. USER and OTHER_USER are two fixed user ids, which lets tests show that
 * queries keep one user's rows apart from another's.
 */
package ru.cynevan.android.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import ru.cynevan.android.db.dao.ClubDao;
import ru.cynevan.android.db.dao.UserInClubDao;
import ru.cynevan.android.db.model.Club;
import ru.cynevan.android.db.model.ClubSlide;
import ru.cynevan.android.db.model.UserInClub;

/**
 * Rows the DAO tests start from, made as the sync code makes them, and the ids a cursor holds.
 */
final class DbRows {

    /**
     * Any two distinct ids would do; tests only compare them with user_id columns.
     */
    static final int USER = 41;
    static final int OTHER_USER = 42;

    private DbRows() {
    }

    /**
     * categories may be null, empty or a comma list; ClubDaoTest uses all three.
     */
    static Club club(int id, String name, String categories) {
        Club club = new Club();
        club.putInt("_id", id);
        club.putString("dispname", name);
        club.putString("categories", categories);
        ClubDao.upsert(club);
        return club;
    }

    /** A card as CardCreateTask adds it. */
    static UserInClub card(int userId, int clubId, String number) {
        UserInClub card = new UserInClub();
        card.putInt("user_id", userId);
        card.putInt("club_id", clubId);
        // Credits start at 0; the card-list sync test replaces this with 250.
        card.putInt("credits", 0);
        card.putString("card_number", number);
        UserInClubDao.add(card);
        return card;
    }

    /**
     * No _id is set; the id is assigned when the slide is saved.
     */
    static ClubSlide slide(int clubId, String link) {
        ClubSlide slide = new ClubSlide();
        slide.putInt("club_id", clubId);
        slide.putString("image_link", link);
        return slide;
    }

    /** The _id column of every row, in cursor order; closes the cursor. */
    static List<Integer> ids(Cursor cursor) {
        List<Integer> ids = new ArrayList<>();
        while (cursor.moveToNext()) {
            // getColumnIndexOrThrow fails on a cursor without an _id column instead of reading
            // some other column.
            ids.add(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
        }
        cursor.close();
        return ids;
    }
}
