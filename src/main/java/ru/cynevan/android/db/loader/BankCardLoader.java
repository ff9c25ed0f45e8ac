/*
 * Loads every bank card row through BankCardDao.queryAll on the loader's background thread and
 * hands the resulting Cursor to the loader callbacks.
 */
package ru.cynevan.android.db.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

import ru.cynevan.android.db.dao.BankCardDao;

public class BankCardLoader extends CursorLoader {
    public BankCardLoader(Context context) {
        super(context);
    }

    @Override
    public Cursor loadInBackground() {
        return BankCardDao.queryAll();
    }
}
