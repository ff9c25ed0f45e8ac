/*
 * Entity for a titled item with a checked flag. It is loaded from a Cursor or a JSONObject through
 * Interests$Prop's column list and saved through values().
 */
package ru.cynevan.android.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

import su.elreza.android.orm.entity.OrmEntity;

public class Interests extends OrmEntity {
    public Interests() {
    }

    @Override
    public ContentValues values() {
        ContentValues cv = new ContentValues();
        // An id of 0 counts as unset, so the key is left out of the ContentValues.
        int id = getInt(Interests$Prop.ID, 0);
        if (id != 0) {
            cv.put(Interests$Prop.ID, getInt(Interests$Prop.ID));
        }
        String title = getString(Interests$Prop.TITLE);
        cv.put(Interests$Prop.TITLE, title);
        // Read with getBoolean to match the BOOLEAN type declared for checked.
        boolean checked = getBoolean(Interests$Prop.CHECKED);
        cv.put(Interests$Prop.CHECKED, checked);

        return cv;
    }

    public Interests(Cursor c) {
        super(c, Interests$Prop.COLUMN_UNITS);
    }

    public Interests(JSONObject o){
        super(o, Interests$Prop.COLUMN_UNITS);
    }
}
