/*
 * Loads the rows ClubDao.queryClubsIn returns for a club id, a new flag and a card number, all
 * fixed at construction.
 */
package ru.cynevan.android.db.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

import ru.cynevan.android.db.dao.ClubDao;

public class ClubPromoLoader extends CursorLoader {

    private final int clubId;
    private final boolean isNew;
    private final String cardNumber;

    public ClubPromoLoader(Context context, int clubId, String cardNumber, boolean isNew) {
        super(context);
        this.clubId = clubId;
        this.isNew = isNew;
        this.cardNumber = cardNumber;
    }

    @Override
    public Cursor loadInBackground() {
        // The DAO takes the flag before the card number, the reverse of this constructor's
        // parameter order.
        return ClubDao.queryClubsIn(clubId, isNew, cardNumber);
    }
}
