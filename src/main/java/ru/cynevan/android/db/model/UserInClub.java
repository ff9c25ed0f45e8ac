/*
 * Wraps one user-in-club row as an OrmEntity, built empty, from a Cursor or from a JSONObject
 * using the shared column list in UserInClub$Prop; values() turns its fields back into
 * ContentValues keyed by the same constants.
 */
package ru.cynevan.android.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

import su.elreza.android.orm.entity.OrmEntity;

public class UserInClub extends OrmEntity {

    public UserInClub() {
    }

    public UserInClub(Cursor cursor) {
        super(cursor, UserInClub$Prop.COLUMN_UNITS);
    }

    public UserInClub(JSONObject obj) {
        super(obj, UserInClub$Prop.COLUMN_UNITS);
    }

    @Override
    public ContentValues values() {
        ContentValues values = new ContentValues();
        // a zero id means the row is not stored yet
        if (this.getInt(UserInClub$Prop.ID, 0) != 0) {
            // Leaving _id out when it is 0 lets the autoincrement key be assigned on insert; a new
            // entity yields six keys, a stored one seven.
            values.put(UserInClub$Prop.ID, getInt(UserInClub$Prop.ID));
        }
        values.put(UserInClub$Prop.USER_ID, getInt(UserInClub$Prop.USER_ID));
        values.put(UserInClub$Prop.CLUB_ID, getInt(UserInClub$Prop.CLUB_ID));
        values.put(UserInClub$Prop.CREDITS, getInt(UserInClub$Prop.CREDITS));
        values.put(UserInClub$Prop.CARD_NUMBER, getString(UserInClub$Prop.CARD_NUMBER));
        values.put(UserInClub$Prop.CARD_IMAGE, getString(UserInClub$Prop.CARD_IMAGE));
        values.put(UserInClub$Prop.HASH_CODE, getString(UserInClub$Prop.HASH_CODE));
        return values;
    }

}
