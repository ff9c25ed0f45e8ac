package ru.cynevan.android.db.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.a.g;

import ru.cynevan.android.db.dao.BankCardDao;

/**
 * Reads every bank card row through BankCardDao.queryAll; this loader takes no filter.
 */
public class BankCardLoader extends g {
    public BankCardLoader(Context context) {
        super(context);
    }

    @Override
    public Object c() {
        // Hands back the same cursor that e() builds.
        return e();
    }

    @Override
    public Cursor e() {
        return BankCardDao.queryAll();
    }
}
