/*
 * Reads and writes club promo rows in tb_club_promo on the shared database from DatabaseManager.
 * Rows are keyed by _id and scoped by club_id and user_id. The is_new flag, set by save on insert
 * and cleared by markAsRead, drives countNew and countNewForUser. saveAll runs save inside a
 * transaction when none is open, and trimCache keeps only the rows with the 600 highest _id
 * values. Methods that return a cursor leave closing it to the caller.
 */
package ru.cynevan.android.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import ru.cynevan.android.db.model.ClubPromo;
import su.elreza.android.orm.DatabaseManager;

public class ClubPromoDao {

  /**
   * Overwrites the row whose _id matches the object's own _id; nothing changes if that id is
   * absent. The method is synchronized on the class, a lock that no other method here takes.
   */
  public static synchronized void updatePromo(ClubPromo promo) {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    String where = "_id = ?";
    String[] whereArgs = new String[] { String.valueOf(promo.getInt("_id")) };
    db.update("tb_club_promo", promo.values(), where, whereArgs);
  }

  /**
   * Returns null when no row has this _id.
   */
  public static ClubPromo getPromo(final int id) {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    Cursor cursor =
        db.query("tb_club_promo", null, "_id = ?",
        // параметры запроса
            new String[] { String.valueOf(id) },
            // группировка
            null,
            // фильтр по группам
            null,
            // сортировка
            null,
            // число единиц в выдаче
            String.valueOf(1));
    ClubPromo promo = null;
    if (cursor.getCount() == 1) {
      if (cursor.moveToFirst()) {
        promo = new ClubPromo(cursor);
      }
    }
    cursor.close();
    return promo;
  }

  /**
   * Counts by loading all matching rows and reading the cursor size; only rows with is_new 1 for
   * this club and user are counted.
   */
  public static int countNew(int clubId, int userId) {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    Cursor cursor =
        db.query("tb_club_promo", null, String.format("%s = ? AND %s = ? AND %s = ?",
                    "club_id", "user_id", "is_new"),
        // параметры запроса
            new String[] { String.valueOf(clubId), String.valueOf(userId), "1" },
            // группировка
            null,
            // фильтр по группам
            null,
            // сортировка
            null);
    int count = cursor.getCount();
    cursor.close();
    return count;
  }

  /**
   * Sorting on the negated _id puts the highest _id first, so with a limit of 1 this returns the
   * user's highest-id row, or null if the user has none.
   */
  public static ClubPromo getLatestByUser(int me) {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    Cursor cursor =
        db.query("tb_club_promo", null, "user_id = ?",
        // параметры запроса
            new String[] { String.valueOf(me) },
            // группировка
            null,
            // фильтр по группам
            null,
            // сортировка
            String.format("-%s", "_id"),
            // число единиц в выдаче
            String.valueOf(1));
    ClubPromo promo = null;
    if (cursor.getCount() == 1) {
      if (cursor.moveToFirst()) {
        promo = new ClubPromo(cursor);
      }
    }
    cursor.close();
    return promo;
  }

  /**
   * Works like getLatestByUser but also filters by club and ranks by the negated date_event, so
   * the row with the largest date_event wins.
   */
  public static ClubPromo getLatestByUserAndClub(int clubId, int me) {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    Cursor cursor =
        db.query("tb_club_promo", null, "user_id = ? and "
            + "club_id = ?",
        // параметры запроса
            new String[] { String.valueOf(me), String.valueOf(clubId) },
            // группировка
            null,
            // фильтр по группам
            null,
            // сортировка
            String.format("-%s", "date_event"),
            // число единиц в выдаче
            String.valueOf(1));
    ClubPromo promo = null;
    if (cursor.getCount() == 1) {
      if (cursor.moveToFirst()) {
        promo = new ClubPromo(cursor);
      }
    }
    cursor.close();
    return promo;
  }

  /**
   * All three values must match, so an _id belonging to another club or user stays unchanged.
   */
  public static void markAsRead(int clubId, int id, int me) {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    String where =
        "club_id = ? and " + "user_id = ? and "
            + "_id = ?";
    String[] whereArgs =
        new String[] { String.valueOf(clubId), String.valueOf(me), String.valueOf(id) };
    ContentValues cv = new ContentValues();
    cv.put("is_new", "0");
    db.update("tb_club_promo", cv, where, whereArgs);
  }

  public static void deleteByClubAndCard(int clubId, String card) {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    String where = "club_id = ?" + " and " + "cardid = ?";
    String[] whereArgs = new String[] { String.valueOf(clubId), card };
    db.delete("tb_club_promo", where, whereArgs);
  }

  /**
   * Example: with _id 1..700 sorted descending, position 599 holds _id 101, so rows below 101 are
   * deleted and 600 remain. With 600 rows or fewer, nothing is deleted.
   */
  public static void trimCache() {
    final int LIMIT = 600;
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    Cursor cursor = db.query("tb_club_promo", null, null, null, null, null,
            "-_id");
    if (cursor.getCount() > LIMIT) {
      if (cursor.moveToPosition(LIMIT - 1)) {
        ClubPromo promo = new ClubPromo(cursor);
        db.delete("tb_club_promo", "_id < ?",
                new String[] { String.valueOf(promo.getInt("_id")) });
      }
    }
    cursor.close();
  }

  public static List<ClubPromo> listByClubAndUser(int clubId, int me) {
    final List<ClubPromo> result = new ArrayList<ClubPromo>();
    Cursor cursor = queryByClubAndUser(clubId, me);
    if (cursor.moveToFirst()) {
      while (!cursor.isAfterLast()) {
        result.add(new ClubPromo(cursor));
        cursor.moveToNext();
      }
    }
    cursor.close();
    return result;
  }

  /**
   * Unlike countNew, this spans all clubs and counts every new row of the user.
   */
  public static int countNewForUser(int userId) {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    String where = "select * from tb_club_promo where is_new=1 and user_id=" + userId + ";";
    Cursor cursor = db.rawQuery(where,null);
    int count = cursor.getCount();
    cursor.close();
    return count;
  }

  /**
   * Rows come with the largest date_event first; the caller must close the returned cursor.
   */
  public static Cursor queryByClubAndUser(int clubId, int me) {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    return db.query("tb_club_promo",
    // null means "all columns"
            null,
            // where
            String.format("%s = ? and %s = ?", "club_id", "user_id"),
            // параметры запроса
            new String[] { String.valueOf(clubId), String.valueOf(me) },
            // группировка
            null,
            // фильтр по группам
            null,
            // сортировка
            String.format("-%s", "date_event"));
  }

  /**
   * An _id with no stored row is treated as new: it is flagged is_new and not star-confirmed,
   * inserted, and given the row id that insert returns (-1 on failure). An existing row is
   * overwritten with the object's values as given, flags included.
   */
  public static void save(ClubPromo promo) {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    String whereClause = "_id=? ";
    String[] whereArgs = new String[] { String.valueOf(promo.getInt("_id")) };
    Cursor c = db.query("tb_club_promo", null, whereClause, whereArgs, null, null, null);
    if (!c.moveToFirst()) {
      // Новая.
      promo.putBoolean("is_new", true);
      promo.putBoolean("is_stars_confirmed", false);
      promo.putInt("_id", (int) db.insert("tb_club_promo", null, promo.values()));
    } else {
      // Старая.
      db.update("tb_club_promo", promo.values(), whereClause, whereArgs);
    }
    c.close();
  }

  /**
   * Opens a transaction only if none is active, so inside a caller's transaction the batch commits
   * or rolls back with it. An exception skips setTransactionSuccessful, so endTransaction rolls
   * the batch back.
   */
  public static void saveAll(List<ClubPromo> list) {
    final SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    boolean transaction = false;
    if (!db.inTransaction()) {
      db.beginTransaction();
      transaction = true;
    }
    try {
      for (ClubPromo promo : list) {
        save(promo);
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
