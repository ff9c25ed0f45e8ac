/*
 * Caches interest rows in tb_interests keyed by _id, each with a local checked flag. save clears
 * the flag for new rows, and setChecked and uncheckAll change it afterwards. The query methods
 * return open cursors for callers to close.
 */
package ru.cynevan.android.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ru.cynevan.android.db.model.Interests;
import su.elreza.android.orm.DatabaseManager;

public class InterestsDao {

  /**
   * Counts by loading every row through queryAll and reading the cursor size.
   */
  public static int count() {
    Cursor cursor = queryAll();
    final int count = cursor.getCount();
    cursor.close();
    return count;
  }

  /**
   * New ids are inserted with checked set to false. For an existing id, the update runs only when
   * equals finds that the stored row differs from the incoming object, and it then writes the
   * incoming values as given.
   */
  public static void save(Interests interests) {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    String whereClause = String.format("%s = ?", "_id");
    String[] whereArgs = new String[] { String.valueOf(interests.getInt("_id")) };
    Cursor cursor = db.query("tb_interests", null, whereClause, whereArgs, null, null, null);
    if (cursor.getCount() == 0) {
      interests.putBoolean("checked", false);
      interests.putInt("_id", (int) db.insert("tb_interests", null, interests.values()));
    } else {
      cursor.moveToFirst();
      final Interests cached = new Interests(cursor);
      if (!interests.equals(cached)) {
        db.update("tb_interests", interests.values(), whereClause, whereArgs);
      }
    }
    cursor.close();
  }

  public static void setChecked(int id, boolean selected) {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    String whereClause = String.format("%s = ?", "_id");
    String[] whereArgs = { String.valueOf(id) };

    ContentValues cv = new ContentValues();
    // The flag is stored as 1 or 0, the form that queryChecked and uncheckAll match on.
    int checked = selected ? 1 : 0;
    cv.put("checked", checked);
    db.update("tb_interests", cv, whereClause, whereArgs);
  }

  public static Cursor queryAll() {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    return db.query("tb_interests", null, null, null, null, null, null);
  }

  public static Cursor queryChecked() {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    return db.query("tb_interests", null, String.format("%s = ?", "checked"),
        new String[] { "1" }, null, null, null);
  }

  /**
   * Only rows whose checked value is currently 1 are updated.
   */
  public static void uncheckAll() {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    String whereClause = String.format("%s = ?", "checked");
    String[] whereArgs = { "1" };
    ContentValues cv = new ContentValues();
    cv.put("checked", 0);
    db.update("tb_interests", cv, whereClause, whereArgs);

  }
}
