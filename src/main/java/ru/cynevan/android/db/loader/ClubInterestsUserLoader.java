package ru.cynevan.android.db.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.a.g;

import ru.cynevan.android.db.dao.ClubDao;

/**
 * Calls ClubDao.queryNonUserClubs; ClubInterestsCheckedLoader takes the same arguments but calls
 * queryUserClubs.
 */
public class ClubInterestsUserLoader extends g {

    private final int clubId;
    private final boolean checked;

    public ClubInterestsUserLoader(Context context, int clubId, boolean checked) {
        super(context);
        this.clubId = clubId;
        this.checked = checked;
    }

    @Override
    public Object c() {
        return e();
    }

    @Override
    public Cursor e() {
        return ClubDao.queryNonUserClubs(clubId, checked);
    }
}
