/*
 * Static persistence for tb_category rows. save looks up a category by its own _id and then
 * inserts or updates it. saveAll runs save over a list inside one transaction, and queryById
 * returns an open cursor that the caller must close.
 */
package ru.cynevan.android.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import ru.cynevan.android.db.model.Category;
import su.elreza.android.orm.DatabaseManager;

public final class CategoryDao {

    public static void save(Category category) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        String whereClause = "_id=?";
        String[] whereArgs = new String[] { String.valueOf(category.getInt("_id")) };
        Cursor c = db.query("tb_category", null, whereClause,
                whereArgs, null, null, null);
        // On insert the category keeps the _id it already carries; the id returned by insert is
        // not written back.
        if (!c.moveToFirst()) {
            db.insert("tb_category", null, category.values());
        } else {
            db.update("tb_category", category.values(), whereClause,
                    whereArgs);
        }
        c.close();
    }

    public static void saveAll(List<Category> list) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // Opens a transaction only when none is active, so a caller's outer transaction decides
        // the commit. If save throws, endTransaction runs without setTransactionSuccessful, and a
        // transaction opened here rolls back.
        boolean ownTransaction = !db.inTransaction();
        if (ownTransaction) {
            db.beginTransaction();
        }
        try {
            for (Category category : list) {
                save(category);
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

    public static int deleteAll() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        return db.delete("tb_category", null, null);
    }

    public static Cursor queryById(int categoryId) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        String whereClause = "_id=?";
        String[] whereArgs = new String[] { String.valueOf(categoryId) };
        return db.query("tb_category", null, whereClause,
                whereArgs, null, null, null);
    }

}
