/*
 * Loads every row InterestsDao.queryAll returns, in the background, and delivers the Cursor to the
 * loader callbacks.
 */
package ru.cynevan.android.db.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

import ru.cynevan.android.db.dao.InterestsDao;

public class InterestsLoader extends CursorLoader {

    public InterestsLoader(Context context) {
        super(context);
    }

    @Override
    public Cursor loadInBackground() {
        return InterestsDao.queryAll();
    }

}
