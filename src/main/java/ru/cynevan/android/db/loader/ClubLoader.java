package ru.cynevan.android.db.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.a.g;

import ru.cynevan.android.db.dao.GiftDao;

/**
 * Despite its name, returns GiftDao.queryByClub for the id given at construction.
 */
public class ClubLoader extends g {

    private int id;

    public ClubLoader(Context context, int id) {
        super(context);
        this.id = id;
    }

    @Override
    public Object c() {
        return e();
    }

    @Override
    public Cursor e() {
        return GiftDao.queryByClub(id);
    }
}
