/*
 * Keeps shop address rows in tb_shop_address, each linked to a club by club_id. Rows are added one
 * at a time with add and removed per club with deleteByClub. They are read back as single objects,
 * as counts, or as open cursors that the caller must close.
 */
package ru.cynevan.android.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ru.cynevan.android.db.model.ShopAddress;
import su.elreza.android.orm.DatabaseManager;

public class ShopAddressDao {

  public static int count() {
    Cursor cursor = queryAll();
    final int count = cursor.getCount();
    cursor.close();
    return count;
  }

  /**
   * Inserts without a duplicate check and writes the new row id (-1 on failure) into the object.
   */
  public static void add(ShopAddress clubAddress) {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    clubAddress.putInt("_id",
        (int) db.insert("tb_shop_address", null, clubAddress.values()));
  }

  /**
   * Returns the first matching row, or null when the id is absent.
   */
  public static ShopAddress getById(int id) {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    Cursor cursor =
        db.query("tb_shop_address", null, String.format("%s = ?", "_id"),
            new String[] { String.valueOf(id) }, null, null, null);
    ShopAddress club = null;
    if (cursor.getCount() != 0) {
      if (cursor.moveToFirst()) {
        club = new ShopAddress(cursor);
      }
    }
    cursor.close();
    return club;
  }

  public static Cursor queryById(int id) {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    return db.query("tb_shop_address", null, String.format("%s = ?", "_id"),
        new String[] { String.valueOf(id) }, null, null, null);
  }

  /**
   * Returns the nearest shop first, ordering by the stored distance column ascending.
   */
  public static Cursor queryByClubSortedByDistance(int id) {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    return db.query("tb_shop_address", null, String.format("%s = ?",
            "club_id"), new String[] { String.valueOf(id) }, null, null, "distance ASC");
  }

  /**
   * Counts by loading all of the club's rows and reading the cursor size.
   */
  public static int countByClub(int id) {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    Cursor cursor =
            db.query(
                    "tb_shop_address",
                    null,
                    String.format("%s = ?", "club_id"),
                    new String[]{String.valueOf(id)},
                    null,
                    null,
                    null);
    final int count = cursor.getCount();
    cursor.close();
    return count;
  }

  /**
   * Removes every address of the club; the number of deleted rows is not returned.
   */
  public static void deleteByClub(int clubId) {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    db.delete(
      "tb_shop_address",
      String.format("%s = ?", "club_id"),
      new String[]{String.valueOf(clubId)});
  }

  /**
   * Grouping by _id returns one row per distinct _id.
   */
  public static Cursor queryAll() {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    return db.query("tb_shop_address", null, null, null,
            "_id", null, null);
  }

}
