/*
 * Manages key date rows in tb_key_date, addressed either by local _id or by server_event_id. A
 * confirmed flag lets callers mark all present rows with confirmAll and later drop rows still at 0
 * with deleteUnconfirmed. Lookups return null when nothing matches, and cursor methods leave
 * closing to the caller.
 */
package ru.cynevan.android.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ru.cynevan.android.db.model.KeyDate;
import su.elreza.android.orm.DatabaseManager;

public class KeyDateDao {

  public static int count() {
    Cursor cursor = queryAll();
    final int count = cursor.getCount();
    cursor.close();
    return count;
  }

  /**
   * Inserts without checking for an existing row and writes the new row id, or -1 if the insert
   * failed, back into keyDate.
   */
  public static void add(KeyDate keyDate) {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    keyDate.putInt("_id", (int) db.insert("tb_key_date", null, keyDate.values()));
  }

  public static KeyDate getById(int id) {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    Cursor cursor =
        db.query("tb_key_date", null, "_id = ?", new String[] { String.valueOf(id) },
                null, null, null);
    KeyDate keyDate = null;
    if (cursor.moveToFirst()) {
      keyDate = new KeyDate(cursor);
    }
    cursor.close();
    return keyDate;
  }

  /**
   * When several rows share the server event id, the first row the cursor returns is used.
   */
  public static KeyDate getByServerEventId(int id) {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    Cursor cursor =
        db.query("tb_key_date", null, "server_event_id = ?", new String[] { String.valueOf(id) },
            null, null, null);
    KeyDate keyDate = null;
    if (cursor.moveToFirst()) {
      keyDate = new KeyDate(cursor);
    }
    cursor.close();
    return keyDate;
  }

  /**
   * Keyed by the object's own _id, so the object must already hold the id assigned by add.
   */
  public static void updateDate(KeyDate date) {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    db
        .update("tb_key_date", date.values(),
                "_id = ?",
                new String[] { String.valueOf(date.getInt("_id")) });
  }

  public static void deleteById(int id) {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    db.delete("tb_key_date", String.format("%s = ?", "_id"),
        new String[] { String.valueOf(id) });
  }

  /**
   * Sets every row with confirmed 0 to 1; rows already at 1 stay as they are.
   */
  public static void confirmAll() {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    String where = String.format("%s = ?", "confirmed");
    String[] whereArgs = new String[] { String.valueOf(0) };

    ContentValues data = new ContentValues();
    data.put("confirmed", 1);
    db.update("tb_key_date", data, where, whereArgs);
  }

  public static void deleteUnconfirmed() {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    String where = String.format("%s = ?", "confirmed");
    String[] whereArgs = new String[] { String.valueOf(0) };
    db.delete("tb_key_date", where, whereArgs);
  }

  public static void deleteAll() {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    db.delete("tb_key_date", null, null);
  }

  /**
   * Grouping by _id returns one row per distinct _id.
   */
  public static Cursor queryAll() {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    return db.query("tb_key_date", null, null, null, "_id", null, null);
  }
}
