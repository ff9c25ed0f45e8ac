/*
 * Loads the rows GiftDao.queryByClub returns for the id given at construction, on the loader's
 * background thread.
 */
package ru.cynevan.android.db.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

import ru.cynevan.android.db.dao.GiftDao;

public class ClubLoader extends CursorLoader {

    private int id;

    public ClubLoader(Context context, int id) {
        super(context);
        this.id = id;
    }

    @Override
    public Cursor loadInBackground() {
        return GiftDao.queryByClub(id);
    }
}
