/*
 * Static access to the tb_bank_card table through the shared database from DatabaseManager. Cards
 * are upserted by _id and flagged through the checked column. They are read back as open cursors
 * that callers must close.
 */
package ru.cynevan.android.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ru.cynevan.android.db.model.BankCard;
import su.elreza.android.orm.DatabaseManager;

public class BankCardDao {

    /**
     * Counts through queryAll, so it counts distinct _id groups, and it closes the cursor itself.
     */
    public static int getCount() {
        Cursor c = queryAll();
        int cnt = c.getCount();
        c.close();
        return cnt;
    }

    /**
     * A card whose _id is not stored yet is inserted and receives the new row id, or -1 if the
     * insert fails. A stored card is rewritten only when the row read back does not equal it.
     */
    public static void save(BankCard card) {
        final SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        String where = String.format("%s = ?", "_id");
        String[] whereArgs = new String[] { String.valueOf(card
                .getInt("_id")) };
        Cursor c = db.query("tb_bank_card", null, where, whereArgs, null,
                null, null);
        if (c.getCount() == 0) {
            card.putInt("_id",
                    (int) db.insert("tb_bank_card", null, card.values()));
        } else {
            c.moveToFirst();
            BankCard dCard = new BankCard(c);
            if (!dCard.equals(card)) {
                db.update("tb_bank_card", card.values(), where, whereArgs);
            }
        }
        c.close();
    }

    public static void setChecked(int cardId, boolean checked) {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        String where = String.format("%s = ?", "_id");
        String[] whereVals = new String[] { String.valueOf(cardId) };
        ContentValues values = new ContentValues();
        values.put("checked", checked ? 1 : 0);
        db.update("tb_bank_card", values, where, whereVals);
    }

    public static Cursor queryAll() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        // The fifth argument is groupBy, so rows are grouped by _id rather than sorted; no
        // ordering is requested.
        Cursor c = db.query("tb_bank_card", null, null, null, "_id", null,
                null);
        return c;
    }

    public static Cursor queryChecked() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        String where = String.format("%s = ?", "checked");
        // setChecked stores checked as 1 or 0, so this selects the checked cards.
        String[] whereArgs = new String[] { "1" };
        Cursor c = db.query("tb_bank_card", null, where, whereArgs, null,
                null, null);
        return c;
    }

    public static void deleteAll() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        db.delete("tb_bank_card", null, null);
    }

}
