/*
 * Stores promo code rows in tb_promocode and reads them back by club or by _id; the delete methods
 * return how many rows they removed.
 */
package ru.cynevan.android.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import ru.cynevan.android.db.model.Promocode;
import su.elreza.android.orm.DatabaseManager;

public final class PromocodeDao {

  /**
   * Each code is inserted as is, with no lookup for an existing row and without reading the
   * returned row id. The transaction is opened only when the caller has none, and an insert that
   * throws rolls the batch back.
   */
  public static void saveAll(List<Promocode> list) {
    final SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    boolean transaction = false;
    if (!db.inTransaction()) {
      db.beginTransaction();
      transaction = true;
    }
    try {
      for (Promocode promo : list) {
        db.insert("tb_promocode", null, promo.values());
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

  /**
   * Filters on the column club, not club_id; the caller must close the returned cursor.
   */
  public static Cursor queryByClub(int id) {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    return db.query("tb_promocode", null, "club= ?",
        new String[] { String.valueOf(id) }, null, null, null);
  }

  public static Promocode getById(int id) {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    Cursor cursor = db.query("tb_promocode", null, "_id=?",
        new String[] { String.valueOf(id) }, null, null, null);
    Promocode promocode = null;
    if (cursor.moveToFirst()) {
      promocode = new Promocode(cursor);
    }
    cursor.close();
    return promocode;
  }

  public static int deleteById(int id) {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    return db.delete("tb_promocode", "_id=?", new String[] { String.valueOf(id) });
  }

  /**
   * Deletes using the _id stored in the object.
   */
  public static int deleteByPromo(Promocode promocode) {
    return deleteById(promocode.getInt("_id"));
  }

  public static int deleteAll() {
    SQLiteDatabase sb = DatabaseManager.getInstance().getDatabase();
    return sb.delete("tb_promocode", null, null);
  }

}
