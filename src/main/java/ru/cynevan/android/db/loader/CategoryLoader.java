package ru.cynevan.android.db.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.a.g;

import ru.cynevan.android.db.dao.PromocodeDao;

/**
 * Despite its name, returns PromocodeDao.queryByClub for the id fixed at construction.
 */
public class CategoryLoader extends g {

    private final int id;

    public CategoryLoader(Context context, int id) {
        super(context);
        this.id = id;
    }

    @Override
    public Object c() {
        return e();
    }

    @Override
    public Cursor e() {
        return PromocodeDao.queryByClub(id);
    }
}
