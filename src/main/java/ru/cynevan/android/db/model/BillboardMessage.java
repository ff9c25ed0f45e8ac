/*
 * Converts billboard messages between Cursor, JSONObject and ContentValues forms on top of
 * OrmEntity, using BillboardMessage$Prop for column keys and the column list.
 */
package ru.cynevan.android.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

import su.elreza.android.orm.entity.OrmEntity;

public class BillboardMessage extends OrmEntity {

	public BillboardMessage() {

	}

	public BillboardMessage(Cursor cr) {

		super(cr, BillboardMessage$Prop.COLUMN_UNITS);
	}

	public BillboardMessage(JSONObject json) {

		super(json, BillboardMessage$Prop.COLUMN_UNITS);
	}

	@Override
	public ContentValues values() {

		ContentValues values = new ContentValues();
        // The missing-id marker here is -1, so an id of 0 is still written as _id 0, while an id
        // read as -1 drops _id from the values.
        if (getInt(BillboardMessage$Prop.ID, -1) != -1)
			values.put(BillboardMessage$Prop.ID, getInt(BillboardMessage$Prop.ID));
		// Every column other than _id is put on each call, whatever its value.
		values.put(BillboardMessage$Prop.CLUB_ID, getInt(BillboardMessage$Prop.CLUB_ID));
		values.put(BillboardMessage$Prop.SUBJECT, getString(BillboardMessage$Prop.SUBJECT));
		values.put(BillboardMessage$Prop.BODY, getString(BillboardMessage$Prop.BODY));
		values.put(BillboardMessage$Prop.POSTED, getLong(BillboardMessage$Prop.POSTED));
        values.put(BillboardMessage$Prop.SLIDES, getString(BillboardMessage$Prop.SLIDES));

		return values;
	}
}
