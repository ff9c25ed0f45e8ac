/*
 * Gives read access to gift rows in tb_gift, returning for a club an open cursor over all columns
 * of its rows, unsorted, which the caller must close.
 */
package ru.cynevan.android.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import su.elreza.android.orm.DatabaseManager;

public class GiftDao {

  public static Cursor queryByClub(int id) {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    return db.query("tb_gift",
    // null means "all columns"
            null,
            // where
            String.format("%s = ?", "club_id"),
            // параметры запроса
            new String[] { String.valueOf(id) },
            // группировка
            null,
            // фильтр по группам
            null,
            // сортировка
            null);
  }
}
