/*
 * Loads the rows ClubPromoDao.queryByClubAndUser returns for a club id and user id fixed at
 * construction, passing them in that order.
 */
package ru.cynevan.android.db.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

import ru.cynevan.android.db.dao.ClubPromoDao;

public class ClubPromoByUserLoader extends CursorLoader {

    private int clubId;
    private int userId;

    public ClubPromoByUserLoader(Context context, int clubId, int userId) {
        super(context);
        this.clubId = clubId;
        this.userId = userId;
    }

    @Override
    public Cursor loadInBackground() {
        return ClubPromoDao.queryByClubAndUser(clubId, userId);
    }
}
