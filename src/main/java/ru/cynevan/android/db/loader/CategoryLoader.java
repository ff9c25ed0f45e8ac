/*
 * Loads the rows PromocodeDao.queryByClub returns for the id fixed at construction, running the
 * query on the loader's background thread.
 */
package ru.cynevan.android.db.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

import ru.cynevan.android.db.dao.PromocodeDao;

public class CategoryLoader extends CursorLoader {

    private final int id;

    public CategoryLoader(Context context, int id) {
        super(context);
        this.id = id;
    }

    @Override
    public Cursor loadInBackground() {
        return PromocodeDao.queryByClub(id);
    }
}
