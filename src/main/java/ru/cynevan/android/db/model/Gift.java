/*
 * Entity for tb_gift rows. It is built from a Cursor or a JSONObject using Gift$Prop's column
 * list, and values() turns it back into ContentValues.
 */
package ru.cynevan.android.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

import su.elreza.android.orm.entity.OrmEntity;

public class Gift extends OrmEntity {
    public Gift() {
    }

    @Override
    public ContentValues values() {
        ContentValues cv = new ContentValues();
        // The default 0 marks an unset id, so the key is left out when no id is held. A real id of
        // 0 is therefore never written by values().
        int id = getInt(Gift$Prop.ID, 0);
        if (id != 0) {
            cv.put(Gift$Prop.ID, getInt(Gift$Prop.ID));
        }
        int clubId = getInt(Gift$Prop.CLUB_ID);
        cv.put(Gift$Prop.CLUB_ID, clubId);

        String name = getString(Gift$Prop.NAME);
        cv.put(Gift$Prop.NAME, name);

        return cv;
    }

    public Gift(Cursor c) {
        super(c, Gift$Prop.COLUMN_UNITS);
    }

    public Gift(JSONObject o){
        super(o,Gift$Prop.COLUMN_UNITS);
    }
}
