/*
 * Maps a bank card between a Cursor or JSONObject and ContentValues, with storage left to
 * OrmEntity and column names taken from BankCard$Prop.
 */
package ru.cynevan.android.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

import su.elreza.android.orm.entity.OrmEntity;

public class BankCard extends OrmEntity {

	public BankCard() {

	}

	public BankCard(Cursor cr) {

		super(cr, BankCard$Prop.COLUMN_UNITS);
	}

	public BankCard(JSONObject json) {

		super(json, BankCard$Prop.COLUMN_UNITS);
	}

	@Override
	public ContentValues values() {

		ContentValues values = new ContentValues();

		// An _id read as 0 is left out of the values; BillboardMessage and Club use -1 as this
		// marker instead.
		if (getInt(BankCard$Prop.ID, 0) != 0)
			values.put(BankCard$Prop.ID, getInt(BankCard$Prop.ID));
		values.put(BankCard$Prop.ICON, getString(BankCard$Prop.ICON));
		values.put(BankCard$Prop.TITLE, getString(BankCard$Prop.TITLE));
		values.put(BankCard$Prop.CHECKED, getBoolean(BankCard$Prop.CHECKED));

		return values;
	}

}
