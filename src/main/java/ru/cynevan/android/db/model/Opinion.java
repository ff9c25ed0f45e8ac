/*
 * Entity for tb_opinion rows, marked deprecated. It is built from a Cursor or a JSONObject via
 * Opinion$Prop's column list, and values() copies each column straight from its getter.
 */
package ru.cynevan.android.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

import su.elreza.android.orm.entity.OrmEntity;

@Deprecated
public class Opinion extends OrmEntity {
    public Opinion() {
    }

    @Override
    public ContentValues values() {
        ContentValues cv = new ContentValues();
        // 0 marks an unset id, so only entities that hold an id carry _id in the returned values.
        int id = getInt(Opinion$Prop.ID, 0);
        if (id != 0) {
            cv.put(Opinion$Prop.ID, getInt(Opinion$Prop.ID));
        }

        cv.put(Opinion$Prop.DISP_NAME, getString(Opinion$Prop.DISP_NAME));
        cv.put(Opinion$Prop.USER, getString(Opinion$Prop.USER));
        // getLong matches the LONG type declared for timestamp.
        cv.put(Opinion$Prop.TIMESTAMP, getLong(Opinion$Prop.TIMESTAMP));
        cv.put(Opinion$Prop.MESSAGE, getString(Opinion$Prop.MESSAGE));

        return cv;
    }

    public Opinion(Cursor c) {
        super(c, Opinion$Prop.COLUMN_UNITS);
    }

    public Opinion(JSONObject o){
        super(o, Opinion$Prop.COLUMN_UNITS);
    }
}
