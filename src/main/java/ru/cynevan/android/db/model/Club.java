/*
 * Converts clubs between Cursor, JSONObject and ContentValues forms on top of OrmEntity using
 * Club$Prop keys, and defines the CardKind strings with a lookup from text back to a constant.
 */
package ru.cynevan.android.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

import su.elreza.android.orm.entity.OrmEntity;

public class Club extends OrmEntity {

	public Club() {

	}

	public Club(Cursor cr) {

		super(cr, Club$Prop.COLUMN_UNITS);
	}

	public Club(JSONObject json) {

		super(json, Club$Prop.COLUMN_UNITS);
	}

	@Override
	public ContentValues values() {

		ContentValues values = new ContentValues();

        // -1 marks a missing id, so _id 0 is still written.
        if (getInt(Club$Prop.ID, -1) != -1)
			values.put(Club$Prop.ID, getInt(Club$Prop.ID));
		// Each of the twelve non-id columns is put on every call, whatever its value.
		values.put(Club$Prop.NAME, getString(Club$Prop.NAME));
		values.put(Club$Prop.ICON, getString(Club$Prop.ICON));
		values.put(Club$Prop.BARCODE_TYPE, getString(Club$Prop.BARCODE_TYPE));
		values.put(Club$Prop.WEB_SITE, getString(Club$Prop.WEB_SITE));
		values.put(Club$Prop.CLUB_TYPE, getString(Club$Prop.CLUB_TYPE));
		values.put(Club$Prop.WIZARD_FLOW, getString(Club$Prop.WIZARD_FLOW));
		values.put(Club$Prop.EMAIL_ADDRESS, getString(Club$Prop.EMAIL_ADDRESS));
        values.put(Club$Prop.CARD_KIND, getString(Club$Prop.CARD_KIND));
        values.put(Club$Prop.INTEREST_UPDATE, getString(Club$Prop.INTEREST_UPDATE));
        values.put(Club$Prop.DETAILS, getString(Club$Prop.DETAILS));
        values.put(Club$Prop.IS_UPDATE_INTERST_LIST, getBoolean(Club$Prop.IS_UPDATE_INTERST_LIST));
        values.put(Club$Prop.CATEGORIES, getString(Club$Prop.CATEGORIES));

		return values;
	}

	/**
	 * Each constant carries its text form; DEMO_TO_REAL's text is demo_to_real_cards, not
	 * demo_to_real.
	 */
	public enum CardKind {
		REAL("real"), DEMO("demo"), DEMO_TO_REAL("demo_to_real_cards"), GENERATED("generated");

		private final String value;

		CardKind(String val) {
			this.value = val;
		}

		public String getValue() {
			return value;
		}

		/**
		 * Linear search over all four constants with exact, case-sensitive equals: "demo" gives
		 * DEMO, while "Demo", an unknown string or null finds no match and throws
		 * IllegalArgumentException.
		 */
		public static CardKind getCardKingByValue(String val) {
			for (CardKind v : CardKind.values()) {
				if (v.getValue().equals(val)) {
					return v;
				}
			}
			throw new IllegalArgumentException("Do not found enum object with value: " + val);
		}
	}
}
