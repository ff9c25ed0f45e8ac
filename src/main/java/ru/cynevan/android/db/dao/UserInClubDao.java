/*
 * Records which user belongs to which club in tb_user_in_club, the table that
 * ClubSlideDao.deleteNotInUser reads. Memberships are saved by the pair of club_id and
 * card_number, so different card numbers in one club become separate rows.
 */
package ru.cynevan.android.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import ru.cynevan.android.db.model.UserInClub;
import su.elreza.android.orm.DatabaseManager;

public class UserInClubDao {

  /**
   * Plain insert with no duplicate check; the new row id, or -1 on failure, is written into the
   * object.
   */
  public static void add(UserInClub userInClub) {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    userInClub.putInt("_id", (int) db.insert("tb_user_in_club", null, userInClub.values()));
  }

  /**
   * Returns a record only when exactly one row matches; no match or several matches give null.
   */
  public static UserInClub getByClubAndUser(int clubId, int userId) {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();

    Cursor cursor =
        db.query(
                "tb_user_in_club",
                null,
                String.format("%s = ? AND %s = ?", "club_id", "user_id"),
                new String[]{String.valueOf(clubId), String.valueOf(userId)},
                null,
                null,
                null);
    UserInClub uic = null;
    if (cursor.getCount() == 1) {
      if (cursor.moveToFirst()) {
        uic = new UserInClub(cursor);
      }
    }
    cursor.close();
    return uic;
  }

  public static void deleteAll() {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    db.delete("tb_user_in_club", null, null);
  }

  public static void deleteById(int id) {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    db.delete("tb_user_in_club", String.format("%s = ?", "_id"), new String[]{String.valueOf(id)});
  }

  /**
   * Matches on club_id and card_number. With no match, the object is inserted and stores the new
   * row id; with a match, every row with that pair is overwritten with the object's values.
   */
  public static void save(UserInClub userInClub) {
    final SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    String whereClause = "club_id=? AND " + "card_number =?";
    String[] whereArgs = new String[] { String.valueOf(userInClub.getInt("club_id")),
        userInClub.getString("card_number") };
    Cursor c = db.query("tb_user_in_club", null, whereClause, whereArgs, null, null, null);
    if (!c.moveToFirst()) {
      // Новая.
      userInClub.putInt("_id", (int) db.insert("tb_user_in_club", null, userInClub.values()));
    } else {
      // Старая.
      db.update("tb_user_in_club", userInClub.values(), whereClause,
          whereArgs);
    }
    c.close();

  }

  /**
   * Runs save for each entry inside a transaction that it opens only when none is active. An
   * exception skips the success mark, so the batch rolls back.
   */
  public static void saveAll(List<UserInClub> list) {
    final SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    boolean transaction = false;
    if (!db.inTransaction()) {
      db.beginTransaction();
      transaction = true;
    }

    try {
      for (UserInClub club : list) {
        save(club);
      }

      if (transaction) {
        db.setTransactionSuccessful();
      }
    } finally {
      if (transaction) {
        db.endTransaction();
      }
    }
  }

}
