/*
 * Static persistence and queries for tb_club, including membership filters that check
 * tb_user_in_club by user_id. There are two write paths: save decides by a nonzero _id alone,
 * while upsert and saveAll first check whether the row is stored. The query methods return open
 * cursors ordered by dispname, which the caller must close.
 */
package ru.cynevan.android.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import ru.cynevan.android.db.model.Club;
import su.elreza.android.orm.DatabaseManager;

public class ClubDao {

    public static void save(Club club) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // A nonzero _id always leads to an update, which changes nothing if no such row exists;
        // only an _id of 0 inserts and takes the new row id.
        if (club.getInt("_id") != 0) {
            String where = "_id" + " = ?";
            String[] whereVals = new String[]{String
                    .valueOf(club.getInt("_id"))};
            db.update("tb_club", club.values(), where, whereVals);
        } else {
            club.putInt("_id",
                    (int) db.insert("tb_club", null, club.values()));
        }
    }

    public static Club getById(int id) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        String where = String.format("%s = ?", "_id");
        Cursor c = db.query("tb_club", null, where,
                new String[]{String.valueOf(id)}, null, null, null);
        Club club = null;
        // Returns null when no row has this id.
        if (c.getCount() != 0 && c.moveToFirst()) {
            club = new Club(c);
        }
        c.close();
        return club;
    }

    /**
     * clubIds is placed into the SQL text as given, so it must be a comma-separated id list such
     * as "3,7,9"; only userId is bound as an argument.
     */
    public static Cursor queryClubsIn(int userId, boolean inUser, String clubIds) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        String where = "_id" +
                (inUser ? " IN (SELECT " : " NOT IN (SELECT ") + "club_id FROM tb_user_in_club" +
                " WHERE " +
                "user_id =?) AND _id IN (" + clubIds + ")";

        String[] whereArgs = new String[]{String.valueOf(userId)};
        Cursor c = db.query("tb_club", null, where, whereArgs, null,
                null, "dispname ASC");
        return c;
    }

    public static Cursor queryUserClubs(int userId, boolean useCategory) {
        return queryClubsFiltered(userId, true, useCategory);
    }

    public static Cursor queryNonUserClubs(int userId, boolean useCategory) {
        return queryClubsFiltered(userId, false, useCategory);
    }

    /**
     * inUser chooses IN or NOT IN against the user's tb_user_in_club club ids, giving either the
     * user's clubs or all others.
     */
    public static Cursor queryClubsFiltered(int userId, boolean inUser,
                                            boolean useCategory) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        String where = "_id"
                + (inUser ? " IN (SELECT " : " NOT IN (SELECT ")
                + "club_id FROM "
                + "tb_user_in_club WHERE "
                + "user_id =?)";
        // NULLIF turns an empty categories string into NULL, so only clubs with a non-empty
        // categories value are kept.
        if (useCategory) {
            where += " AND "
                    + "NULLIF("
                    + "categories"
                    + ", '') IS NOT NULL";
        }
        String[] whereArgs = new String[]{String.valueOf(userId)};
        Cursor c = db.query("tb_club", null, where, whereArgs, null,
                null, "dispname ASC");
        return c;
    }

    public static int deleteNotInUser(int userId) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // Removes every club not linked to the user and returns the number of rows deleted.
        String where = "_id NOT IN (SELECT club_id FROM tb_user_in_club WHERE user_id = ?)";
        String[] whereArgs = new String[]{String.valueOf(userId)};
        return db.delete("tb_club", where, whereArgs);
    }

    public static int deleteById(int id) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        String where = "_id=?";
        return db.delete("tb_club", where,
                new String[]{String.valueOf(id)});
    }

    public static void saveAll(List<Club> list) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // Joins a caller's open transaction instead of starting one. Only a transaction opened
        // here is committed, and an exception from upsert rolls it back.
        boolean ownTransaction = !db.inTransaction();
        if (ownTransaction) {
            db.beginTransaction();
        }
        try {
            for (Club club : list) {
                upsert(club);
            }
            if (ownTransaction) {
                db.setTransactionSuccessful();
            }
        } finally {
            if (ownTransaction) {
                db.endTransaction();
            }
        }
    }

    public static void upsert(Club club) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        final String where = "_id=?";
        String[] whereArgs = new String[]{String.valueOf(club.getInt("_id"))};
        Cursor c = db.query("tb_club", null, where,
                whereArgs, null, null, null);
        // Looks up the _id first, so a club whose _id is 0 or unknown is inserted and gets the new
        // row id, while a stored one is overwritten.
        if (!c.moveToFirst()) {
            club.putInt("_id", (int) db.insert("tb_club", null,
                    club.values()));
        } else {
            db.update("tb_club", club.values(), where,
                    whereArgs);
        }
        c.close();
    }

}
