/*
 * Reads the billboard message table straight from the shared DatabaseManager database, returning
 * every row with a column list chosen at construction.
 */
package ru.cynevan.android.db.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

import ru.cynevan.android.db.model.BillboardMessage$Prop;
import su.elreza.android.orm.DatabaseManager;

public class BillboardMessageLoader extends CursorLoader {

    /**
     * Stays null when the one-argument constructor is used, and is passed unchanged to the query
     * as its column list.
     */
    private String[] columns;

    public BillboardMessageLoader(Context context) {
        super(context);
    }

    public BillboardMessageLoader(Context context, String[] columns) {
        super(context);
        this.columns = columns;
    }

    @Override
    public Cursor loadInBackground() {
        // No selection, grouping, having or ordering is passed, so no row is filtered out.
        return DatabaseManager.getInstance().getDatabase().query(
                BillboardMessage$Prop.TABLE,
                columns,
                null,
                null, null, null, null);
    }
}
