/*
 * Loads the rows ShopAddressDao.queryByClubSortedByDistance returns, passing the categoryId given
 * at construction as its only argument, so ordering is left to that DAO.
 */
package ru.cynevan.android.db.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

import ru.cynevan.android.db.dao.ShopAddressDao;

public class ClubCategoryLoader extends CursorLoader {

    private int categoryId;

    public ClubCategoryLoader(Context context, int categoryId) {
        super(context);
        this.categoryId = categoryId;
    }

    @Override
    public Cursor loadInBackground() {
        return ShopAddressDao.queryByClubSortedByDistance(categoryId);
    }
}
