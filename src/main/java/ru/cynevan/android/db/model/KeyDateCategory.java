/*
 * Entity for a named category row. It is built from a Cursor or a JSONObject through
 * KeyDateCategory$Prop's column list and written back by values().
 */
package ru.cynevan.android.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

import su.elreza.android.orm.entity.OrmEntity;

public class KeyDateCategory extends OrmEntity {
    public KeyDateCategory() {
    }

    @Override
    public ContentValues values() {
        ContentValues cv = new ContentValues();
        // 0 is the unset mark, so a category with no id produces ContentValues that hold only
        // name.
        int id = getInt(KeyDateCategory$Prop.ID, 0);
        if (id != 0) {
            cv.put(KeyDateCategory$Prop.ID, getInt(KeyDateCategory$Prop.ID));
        }
        String name = getString(KeyDateCategory$Prop.NAME);
        cv.put(KeyDateCategory$Prop.NAME, name);

        return cv;
    }

    public KeyDateCategory(Cursor c) {
        super(c, KeyDateCategory$Prop.COLUMN_UNITS);
    }
    public KeyDateCategory(JSONObject o){
        super(o, KeyDateCategory$Prop.COLUMN_UNITS);
    }
}
