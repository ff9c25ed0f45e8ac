/*
 * Entity for tb_key_date rows, filled from a Cursor or a JSONObject through KeyDate$Prop's column
 * list. values() writes every declared column back and adds _id only when one is held.
 */
package ru.cynevan.android.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

import su.elreza.android.orm.entity.OrmEntity;

public class KeyDate extends OrmEntity {
    public KeyDate() {
    }

    @Override
    public ContentValues values() {
        ContentValues cv = new ContentValues();
        // 0 is the unset default. An event without an id therefore yields ContentValues without
        // _id, while server_event_id is still written.
        int id = getInt(KeyDate$Prop.ID, 0);
        if (id != 0) {
            cv.put(KeyDate$Prop.ID, getInt(KeyDate$Prop.ID));
        }
        int serverEventId = getInt(KeyDate$Prop.SERVER_EVENT_ID);
        cv.put(KeyDate$Prop.SERVER_EVENT_ID, serverEventId);

        String eventName = getString(KeyDate$Prop.EVENT_NAME);
        cv.put(KeyDate$Prop.EVENT_NAME, eventName);
        int dateCategoryId = getInt(KeyDate$Prop.DATE_CATEGORY_ID);
        cv.put(KeyDate$Prop.DATE_CATEGORY_ID, dateCategoryId);

        // confirmed and sex are both BOOLEAN columns, so each is read with getBoolean and put as a
        // Boolean value.
        boolean isConfirmed = getBoolean(KeyDate$Prop.CONFIRMED);
        cv.put(KeyDate$Prop.CONFIRMED, isConfirmed);

        long date = getLong(KeyDate$Prop.DATE);
        cv.put(KeyDate$Prop.DATE, date);

        boolean sex = getBoolean(KeyDate$Prop.SEX);
        cv.put(KeyDate$Prop.SEX, sex);

        return cv;
    }

    public KeyDate(Cursor c) {
        super(c, KeyDate$Prop.COLUMN_UNITS);
    }

    public KeyDate(JSONObject o){
        super(o, KeyDate$Prop.COLUMN_UNITS);
    }
}
