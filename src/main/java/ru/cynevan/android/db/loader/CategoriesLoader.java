/*
 * Loads every row KeyDateDao.queryAll returns, in the background, and delivers the Cursor to the
 * loader callbacks; it takes no parameters.
 */
package ru.cynevan.android.db.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

import ru.cynevan.android.db.dao.KeyDateDao;

public class CategoriesLoader extends CursorLoader {

    public CategoriesLoader(Context context) {
        super(context);
    }

    @Override
    public Cursor loadInBackground() {
        return KeyDateDao.queryAll();
    }

}
