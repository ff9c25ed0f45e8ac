/*
 * Static helpers for the tb_billboard_message table: insert a message, read one by id, or clear
 * all rows.
 */
package ru.cynevan.android.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ru.cynevan.android.db.model.BillboardMessage;
import su.elreza.android.orm.DatabaseManager;

public final class BillboardMessageDao {

    public static void insert(BillboardMessage mes) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // The row id returned by insert replaces the message's _id, so it becomes -1 if the insert
        // fails.
        mes.putInt("_id", (int) db.insert("tb_billboard_message", null, mes.values()));
    }

    public static BillboardMessage getById(int id) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        BillboardMessage mes = null;
        String where = "_id=?";
        String[] whereArgs = new String[]{String.valueOf(id)};
        Cursor c = db
                .query("tb_billboard_message",
                        null, where,
                        whereArgs, null,
                        null, null);
        // Returns null when no row has this id.
        if (c.moveToFirst()) {
            mes = new BillboardMessage(c);
        }
        c.close();
        return mes;
    }

    public static int deleteAll() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // Returns how many rows were removed.
        return db.delete("tb_billboard_message",
                null, null);
    }

}
