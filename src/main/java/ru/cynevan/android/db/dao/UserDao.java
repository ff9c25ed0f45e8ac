/*
 * Persists user rows in tb_user. save matches on login, while updateUser and getById match on _id.
 * save reuses an existing row's _id rather than inserting the same login again.
 */
package ru.cynevan.android.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ru.cynevan.android.db.model.User;
import su.elreza.android.orm.DatabaseManager;

public class UserDao {

  /**
   * A user without a login is looked up with an empty string. If a row exists and the cached copy
   * is not empty, its _id is copied into user before the update; if the cached copy is empty,
   * nothing is written. If no row exists, the user is inserted and receives the new row id, or -1
   * on failure.
   */
  public static void save(User user) {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    String whereClause = String.format("%s = ?", "login");
    String[] whereArgs = new String[] { user.getString("login", "") };
    Cursor cursor = db.query("tb_user", null, whereClause, whereArgs, null, null, null);
    if (cursor.moveToFirst()) {
      User cached = new User(cursor);
      if (!cached.isEmpty()) {
        user.putInt("_id", cached.getInt("_id"));
        db.update("tb_user", user.values(), whereClause, whereArgs);
      }
    } else {
      user.putInt("_id", (int) db.insert("tb_user", null, user.values()));
    }
    cursor.close();
  }

  /**
   * Overwrites the row whose _id equals the one held in user.
   */
  public static void updateUser(User user) {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    String whereClause = String.format("%s = ?", "_id");
    String[] whereArgs = new String[] { String.valueOf(user.getInt("_id")) };
    db.update("tb_user", user.values(), whereClause, whereArgs);
  }

  public static User getById(int id) {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    Cursor cursor =
        db.query("tb_user", null, String.format("%s = ?", "_id"),
            new String[] { String.valueOf(id) }, null, null, null);
    User user = null;
    if (cursor.getCount() != 0) {
      if (cursor.moveToFirst()) {
        user = new User(cursor);
      }
    }
    cursor.close();
    return user;
  }

  /**
   * Returns the first row with this login, or null if there is none.
   */
  public static User getByLogin(String login) {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    Cursor cursor =
        db.query("tb_user", null,
            String.format("%s = ?", "login"), new String[] { login }, null,
            null, null);
    User user = null;
    if (cursor.moveToFirst()) {
      user = new User(cursor);
    }
    cursor.close();
    return user;
  }
}
