package ru.cynevan.android.db.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.a.g;

import ru.cynevan.android.db.dao.KeyDateDao;

/**
 * Despite its name, reads KeyDateDao.queryAll; it takes no filter and reads no category table.
 */
public class CategoriesLoader extends g {

    public CategoriesLoader(Context context) {
        super(context);
    }

    @Override
    public Object c() {
        return e();
    }

    @Override
    public Cursor e() {
        return KeyDateDao.queryAll();
    }

}
