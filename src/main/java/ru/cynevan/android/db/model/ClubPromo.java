/*
 * Converts club promo entries between Cursor, JSONObject and ContentValues forms on top of
 * OrmEntity, with column keys and the column list taken from ClubPromo$Prop.
 */
package ru.cynevan.android.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

import su.elreza.android.orm.entity.OrmEntity;

public class ClubPromo extends OrmEntity {

	public ClubPromo() {

	}

	public ClubPromo(Cursor cr) {

		super(cr, ClubPromo$Prop.COLUMN_UNITS);
	}

	public ClubPromo(JSONObject json) {

		super(json, ClubPromo$Prop.COLUMN_UNITS);
	}

	@Override
	public ContentValues values() {

		ContentValues values = new ContentValues();

		// An _id read as 0 is dropped, while all eleven other columns are put on every call.
		if (getInt(ClubPromo$Prop.ID, 0) != 0)
			values.put(ClubPromo$Prop.ID, getInt(ClubPromo$Prop.ID));
		values.put(ClubPromo$Prop.CLUB_ID, getInt(ClubPromo$Prop.CLUB_ID));
		values.put(ClubPromo$Prop.MSG_ID, getInt(ClubPromo$Prop.MSG_ID));
		values.put(ClubPromo$Prop.CARD_NUMBER, getString(ClubPromo$Prop.CARD_NUMBER));
		values.put(ClubPromo$Prop.USER_ID, getInt(ClubPromo$Prop.USER_ID));
		values.put(ClubPromo$Prop.NAME, getString(ClubPromo$Prop.NAME));
		values.put(ClubPromo$Prop.ICON, getString(ClubPromo$Prop.ICON));
		values.put(ClubPromo$Prop.DESCRIPTION, getString(ClubPromo$Prop.DESCRIPTION));
		// date_event goes out as a long, is_new and is_stars_confirmed as booleans and stars as an
		// int, matching the LONG, BOOLEAN and INTEGER types in ClubPromo$Prop.
		values.put(ClubPromo$Prop.DATE_EVENT, getLong(ClubPromo$Prop.DATE_EVENT));
		values.put(ClubPromo$Prop.IS_NEW, getBoolean(ClubPromo$Prop.IS_NEW));
        values.put(ClubPromo$Prop.STARS, getInt(ClubPromo$Prop.STARS));
        values.put(ClubPromo$Prop.IS_STARS_CONFIRMED, getBoolean(ClubPromo$Prop.IS_STARS_CONFIRMED));

		return values;
	}
}
