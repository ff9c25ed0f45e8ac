/*
 * Runs ClubDao.queryUserClubs with the club id and checked flag captured at construction on the
 * background thread, and returns its Cursor to the loader callbacks.
 */
package ru.cynevan.android.db.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

import ru.cynevan.android.db.dao.ClubDao;

public class ClubInterestsCheckedLoader extends CursorLoader {

    private final int clubId;
    private final boolean checked;

    public ClubInterestsCheckedLoader(Context context, int clubId, boolean checked) {
        super(context);
        this.clubId = clubId;
        this.checked = checked;
    }

    @Override
    public Cursor loadInBackground() {
        return ClubDao.queryUserClubs(clubId, checked);
    }

}
