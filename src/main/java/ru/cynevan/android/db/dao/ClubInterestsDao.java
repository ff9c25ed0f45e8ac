/*
 * Static persistence for tb_club_interests, where each interest row belongs to a club and a user
 * and carries a checked flag stored as 1 or 0. Most lookups and updates match on _id together with
 * club_id and user_id, so the same _id under another club or user is a separate row. save and
 * saveAll upsert on that triple. Several methods set or clear checked for one row, for a whole
 * club, or for a club and user, and the query and count methods read the result.
 */
package ru.cynevan.android.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.List;

import ru.cynevan.android.db.model.ClubInterests;
import su.elreza.android.orm.DatabaseManager;

public class ClubInterestsDao {

    public static void insert(ClubInterests interest) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // Stores the returned row id as _id, so it becomes -1 if the insert fails.
        interest.putInt("_id", (int) db.insert("tb_club_interests", null, interest.values()));
    }

    /**
     * Deletes the club's interests whose _id is not among ids, across all users.
     */
    public static void deleteNotIn(String[] ids, int clubId) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        StringBuilder blanks = new StringBuilder();
        String delimiter = new String();
        // Builds one placeholder per id, so three ids give "?,?,?", and the ids array is bound to
        // them in order.
        for (int j = 0; j < ids.length; j++) {
            blanks.append(delimiter).append("?");
            if (TextUtils.isEmpty(delimiter)) {
                delimiter = ",";
            }
        }
        db.delete("tb_club_interests",
                "_id NOT IN (" + blanks.toString() + ")" + " AND " +
                        "club_id =" + clubId, ids);
    }

    public static Cursor queryNamed(int clubId, int userId) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // Only rows with a non-null name are returned, as an open cursor that the caller must
        // close.
        String where = String.format("%s = ? and %s = ? and %s IS NOT NULL",
                "club_id", "user_id",
                "name");
        Cursor c = db.query("tb_club_interests", null, where,
                new String[]{String.valueOf(clubId), String.valueOf(userId)}, null,
                null, null);
        return c;
    }

    /**
     * Counts rows for the club across all users and closes the cursor before returning.
     */
    public static int countByClub(int clubId) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        String where = String.format("%s = ?", "club_id");
        Cursor c = db.query("tb_club_interests", null, where,
                new String[]{String.valueOf(clubId)}, null, null, null);
        int cnt = c.getCount();
        c.close();
        return cnt;
    }

    /**
     * Returns the checked interest ids for the club and user joined by commas, for example
     * "4,9,12", or an empty string when none are checked.
     */
    public static String getCheckedIds(int clubId, int userId) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        StringBuilder builder = new StringBuilder();
        String where = String.format("%s = ? and %s = ? and %s = ?", "club_id",
                "user_id", "checked");
        Cursor c = db.query("tb_club_interests", null, where,
                new String[]{String.valueOf(clubId), String.valueOf(userId), String.valueOf("1")}, null,
                null, null);
        if (c.moveToFirst()) {
            ClubInterests interest = new ClubInterests(c);
            builder.append(interest.getInt("_id"));
            // The first id is appended before the loop, so that every later id is preceded by a
            // comma.
            while (c.moveToNext()) {
                interest = new ClubInterests(c);
                builder.append(",").append(interest.getInt("_id"));
            }
        }
        c.close();
        return builder.toString();
    }

    /**
     * Returns null unless a row matches all three of id, user and club.
     */
    public static ClubInterests getById(int interestId, int userId, int clubId) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        ClubInterests interest = null;
        String where = String.format("%s = ? and %s = ? and %s = ?",
                "_id", "user_id",
                "club_id");
        Cursor c = db.query("tb_club_interests", null, where,
                new String[]{String.valueOf(interestId), String.valueOf(userId),
                        String.valueOf(clubId)}, null, null, null);
        if (c.moveToFirst()) {
            interest = new ClubInterests(c);
        }
        c.close();
        return interest;
    }

    /**
     * Removes all of this user's interests in the club.
     */
    public static void deleteByClubAndUser(int clubId, int userId) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        String where = String.format("%s = ? and %s = ?", "club_id",
                "user_id");
        db.delete("tb_club_interests", where,
                new String[]{String.valueOf(clubId), String.valueOf(userId)});
    }

    /**
     * Writes checked as 1 or 0 on the single row matched by id, club and user.
     */
    public static void setChecked(int interestId, int clubId, int userId, boolean checked) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        String where = String.format("%s = ? and %s = ? and %s = ?", "_id",
                "club_id", "user_id");
        String[] whereVals = new String[]{String.valueOf(interestId), String.valueOf(clubId),
                String.valueOf(userId)};
        ContentValues values = new ContentValues();
        values.put("checked", checked ? 1 : 0);
        db.update("tb_club_interests", values, where, whereVals);
    }

    /**
     * Clears checked on every row of the club, whichever user it belongs to.
     */
    public static void uncheckAllInClub(int clubId) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        String where = String.format("%s = ?", "club_id");
        String[] whereVals = new String[]{String.valueOf(clubId)};
        ContentValues values = new ContentValues();
        values.put("checked", 0);
        db.update("tb_club_interests", values, where, whereVals);
    }

    /**
     * Matches one row by id, club and user and writes checked as 1 or 0.
     */
    public static void setCheckedById(int id, int clubId, int userId, boolean checked) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        String where = "_id" + " = ? and "
                + "club_id" + " = ? and "
                + "user_id" + " = ?";
        String[] whereVals = new String[]{String.valueOf(id),
                String.valueOf(clubId), String.valueOf(userId)};
        ContentValues values = new ContentValues();
        values.put("checked", checked ? 1 : 0);
        db.update("tb_club_interests", values, where, whereVals);
    }

    /**
     * Overwrites the row matching the interest's own _id, club_id and user_id with all of its
     * values; nothing is inserted when no row matches.
     */
    public static void update(ClubInterests interest) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        String where = String.format("%s = ? and %s = ? and %s = ?", "_id",
                "club_id", "user_id");
        String[] whereArgs = new String[]{String.valueOf(interest.getInt("_id")),
                String.valueOf(interest.getInt("club_id")),
                String.valueOf(interest.getInt("user_id"))};
        db.update("tb_club_interests", interest.values(), where,
                whereArgs);
    }

    /**
     * Touches only rows currently checked for this club and user, and sets them to 0.
     */
    public static void uncheck(int clubId, int userId) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        String where = "checked" + " = ? and "
                + "club_id" + " = ? and "
                + "user_id" + " = ?";
        String[] whereArgs = new String[]{"1", String.valueOf(clubId),
                String.valueOf(userId)};
        ContentValues values = new ContentValues();
        values.put("checked", 0);
        db.update("tb_club_interests", values, where, whereArgs);
    }

    /**
     * Counts this user's checked interests in the club by reading the matching rows.
     */
    public static int countChecked(int clubId, int userId) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        String where = "checked" + " = ? and "
                + "club_id" + " = ? and "
                + "user_id" + " = ?";
        Cursor c = db.query("tb_club_interests", null, where, new String[]{"1",
                        String.valueOf(clubId),
                        String.valueOf(userId)}, null, null,
                null);
        int count = c.getCount();
        c.close();
        return count;
    }

    /**
     * A row counts as existing only when _id, club_id and user_id all match. Otherwise the
     * interest is inserted and its _id is replaced by the new row id.
     */
    public static void save(ClubInterests interest) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        String whereClause = "_id=? AND club_id=? AND user_id=?";
        String[] whereArgs = new String[]{String.valueOf(interest
                .getInt("_id")), String.valueOf(interest
                .getInt("club_id")),
                String.valueOf(interest
                        .getInt("user_id"))};
        Cursor c = db.query("tb_club_interests", null, whereClause,
                whereArgs, null, null, null);
        if (!c.moveToFirst()) {
            interest.putInt("_id", (int) db.insert("tb_club_interests", null,
                    interest.values()));
        } else {
            db.update("tb_club_interests", interest.values(), whereClause,
                    whereArgs);
        }
        c.close();
    }

    public static void saveAll(List<ClubInterests> list) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // Runs inside a caller's transaction if one is open. Otherwise it opens its own, commits
        // only after every save has succeeded, and rolls back when save throws.
        boolean ownTransaction = !db.inTransaction();
        if (ownTransaction) {
            db.beginTransaction();
        }
        try {
            for (ClubInterests interests : list) {
                save(interests);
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

}
