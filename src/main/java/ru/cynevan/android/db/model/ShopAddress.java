/*
 * Entity for tb_shop_address rows, filled from a Cursor or a JSONObject through ShopAddress$Prop's
 * column list. values() writes every column back. The getters turn the JSON array text in phones
 * and open_hours into display strings, either joined by a delimiter or built as HTML.
 */
package ru.cynevan.android.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import su.elreza.android.orm.entity.OrmEntity;

public class ShopAddress extends OrmEntity {
    public ShopAddress() {

    }

    @Override
    public ContentValues values() {
        ContentValues cv = new ContentValues();
        // 0 is the unset mark, so an address without an id yields values without _id.
        int id = getInt(ShopAddress$Prop.ID, 0);
        if (id != 0) {
            cv.put(ShopAddress$Prop.ID, getInt(ShopAddress$Prop.ID));
        }
        int clubId = getInt(ShopAddress$Prop.CLUB_ID);
        cv.put(ShopAddress$Prop.CLUB_ID, clubId);

        String name = getString(ShopAddress$Prop.NAME);
        cv.put(ShopAddress$Prop.NAME, name);

        String details = getString(ShopAddress$Prop.DETAILS);
        cv.put(ShopAddress$Prop.DETAILS, details);

        String address = getString(ShopAddress$Prop.ADDRESS);
        cv.put(ShopAddress$Prop.ADDRESS, address);

        String phones = getString(ShopAddress$Prop.PHONES);
        cv.put(ShopAddress$Prop.PHONES, phones);

        String hours = getString(ShopAddress$Prop.OPEN_HOURS);
        cv.put(ShopAddress$Prop.OPEN_HOURS, hours);

        long latitude = getLong(ShopAddress$Prop.LATITUDE);
        cv.put(ShopAddress$Prop.LATITUDE, latitude);
        long longtitude = getLong(ShopAddress$Prop.LONGTITUDE);
        cv.put(ShopAddress$Prop.LONGTITUDE, longtitude);

        String distance = getString(ShopAddress$Prop.DISTANCE);
        cv.put(ShopAddress$Prop.DISTANCE, distance);

        return cv;
    }

    /**
     * Joins the open_hours elements with delimiter between them, so ["9-18","10-16"] with ", "
     * gives "9-18, 10-16". Malformed JSON fails before the loop, so the result is then empty.
     */
    public String getOpenHours(String delimiter) {
        StringBuilder hours = new StringBuilder();
        try {
            JSONArray jHours = new JSONArray(getString(ShopAddress$Prop.OPEN_HOURS));
            for (int i = 0; i < jHours.length(); i++) {
                // The delimiter is appended only once text exists, so it never leads the result.
                if (hours.length() > 0) {
                    hours.append(delimiter);
                }
                String h = jHours.optString(i);
                hours.append(h);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hours.toString();
    }

    /**
     * Builds HTML from OPEN_HOURS entries shaped as {"day": n, "hours": text}. The result holds
     * two entries per line, such as "A&#160;&#160;&#160;B<br/>C".
     */
    public String getOpenHours() {
        StringBuilder hours = new StringBuilder();
        try {
            // A parse failure jumps to the catch before any entry is appended, so the method then
            // returns an empty string.
            JSONArray jHours = new JSONArray(getString(ShopAddress$Prop.OPEN_HOURS));
            for (int i = 0; i < jHours.length(); i++) {
                JSONObject h = jHours.optJSONObject(i);
                if (h == null) {
                    continue;
                }
                int day = h.optInt("day");
                // optInt yields 0 for a missing day, which maps to the first WeekDay. Days outside
                // WeekDay's range are skipped.
                if (day < 0 || day >= WeekDay.values().length) {
                    continue;
                }
                String t = h.optString("hours");
                // The separator follows the array index i, not the count of entries written, so
                // skipped entries shift the pairing. With entries 0, 1 and 2 all valid, entry 1
                // follows after three spaces and entry 2 after a break. If entry 1 is skipped,
                // entry 2 follows entry 0 after a break.
                if (hours.length() > 0) {
                    hours.append(i % 2 == 0 ? "<br/>" : "&#160;&#160;&#160;");
                }

                hours.append("<b><font color=\"#1a61b0\">")
                        .append(WeekDay.values()[day].toString())
                        .append("</font></b>")
                        .append(" (").append(t).append(") ");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hours.toString();
    }

    /**
     * Joins the phones array the same way getOpenHours(String) joins hours: delimiter between
     * elements, and an empty string when the text does not parse as a JSON array.
     */
    public String getPhones(String delimiter) {
        StringBuilder phones = new StringBuilder();
        try {
            JSONArray jHours = new JSONArray(getString(ShopAddress$Prop.PHONES));
            for (int i = 0; i < jHours.length(); i++) {
                if (phones.length() > 0) {
                    phones.append(delimiter);
                }
                String h = jHours.optString(i);
                phones.append(h);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return phones.toString();
    }

    public ShopAddress(Cursor c) {
        super(c, ShopAddress$Prop.COLUMN_UNITS);
    }

    public ShopAddress(JSONObject o) {
        super(o, ShopAddress$Prop.COLUMN_UNITS);
    }
}
