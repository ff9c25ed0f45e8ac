/*
 * Converts club interest entries between Cursor, JSONObject and ContentValues forms on top of
 * OrmEntity, with column keys and the column list taken from ClubInterests$Prop.
 */
package ru.cynevan.android.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

import su.elreza.android.orm.entity.OrmEntity;

public class ClubInterests extends OrmEntity {

    public ClubInterests() {

    }

    public ClubInterests(Cursor cr) {

        super(cr, ClubInterests$Prop.COLUMN_UNITS);
    }

    public ClubInterests(JSONObject json) {

        super(json, ClubInterests$Prop.COLUMN_UNITS);
    }

    @Override
    public ContentValues values() {

        ContentValues values = new ContentValues();
        // An _id read as 0 is left out, while club_id, user_id, name and checked are always put,
        // so every written row carries its club and user pair.
        if (getInt(ClubInterests$Prop.ID, 0) != 0)
            values.put(ClubInterests$Prop.ID, getInt(ClubInterests$Prop.ID));
        values.put(ClubInterests$Prop.CLUB_ID, getInt(ClubInterests$Prop.CLUB_ID));
        values.put(ClubInterests$Prop.USER_ID, getInt(ClubInterests$Prop.USER_ID));
        values.put(ClubInterests$Prop.NAME, getString(ClubInterests$Prop.NAME));
        values.put(ClubInterests$Prop.CHECKED, getBoolean(ClubInterests$Prop.CHECKED));

        return values;
    }

}
