/*
 * Entity for tb_promocode rows, filled from a Cursor or a JSONObject through Promocode$Prop's
 * column list. values() writes every declared column, skipping _id when none is held.
 */
package ru.cynevan.android.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

import su.elreza.android.orm.entity.OrmEntity;

public class Promocode extends OrmEntity {
    public Promocode() {
    }

    @Override
    public ContentValues values() {
        ContentValues cv = new ContentValues();
        // Uses -1 as the unset mark, like ClubSlide. A promocode with id 0 therefore still gets
        // _id = 0 written, where the entities that use 0 as the mark would leave it out.
        int id = getInt(Promocode$Prop.ID, -1);
        if (id != -1) {
            cv.put(Promocode$Prop.ID, getInt(Promocode$Prop.ID));
        }
        int club = getInt(Promocode$Prop.CLUB);
        cv.put(Promocode$Prop.CLUB, club);

        String code = getString(Promocode$Prop.CODE);
        cv.put(Promocode$Prop.CODE, code);

        String acceptCode = getString(Promocode$Prop.ACCEPTCODE);
        cv.put(Promocode$Prop.ACCEPTCODE, acceptCode);

        String text = getString(Promocode$Prop.TEXT);
        cv.put(Promocode$Prop.TEXT, text);

        String picture = getString(Promocode$Prop.PICTURE);
        cv.put(Promocode$Prop.PICTURE, picture);

        // is_active and activate_date are declared BOOLEAN and LONG, which matches the getBoolean
        // and getLong reads here.
        boolean active = getBoolean(Promocode$Prop.IS_ACTIVE);
        cv.put(Promocode$Prop.IS_ACTIVE, active);

        long activateDate = getLong(Promocode$Prop.ACTIVATE_DATE);
        cv.put(Promocode$Prop.ACTIVATE_DATE, activateDate);

        return cv;
    }

    public Promocode(Cursor c) {
        super(c, Promocode$Prop.COLUMN_UNITS);

    }
    public Promocode(JSONObject o) {
        super(o, Promocode$Prop.COLUMN_UNITS);
    }
}
