/*
 * Builds categories from a Cursor through OrmEntity, or from JSON field by field, and turns them
 * into ContentValues, keeping a parent link only when it is present, non-empty and not the
 * category's own id.
 */
package ru.cynevan.android.db.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import org.json.JSONObject;

import su.elreza.android.orm.entity.OrmEntity;

public class Category extends OrmEntity {

    public Category() {

    }

    public Category(JSONObject json) {

        // optInt yields 0 when "id" is absent or not a number, and values() then leaves _id out.
        int id = json.optInt("id");
        putInt(Category$Prop.ID, id);
        putString(Category$Prop.NAME, json.optString(Category$Prop.NAME));
        // For id 5: parent_id 3 stores parent 3, while parent_id "" or 5 stores none, so a
        // category never points at itself.
        if (json.has("parent_id") && !TextUtils.isEmpty(json.optString("parent_id"))) {
            int parentId = json.optInt(Category$Prop.PARENT_ID);
            if (parentId != id)
                putInt(Category$Prop.PARENT_ID, parentId);
        }
    }

    public Category(Cursor cr) {

        super(cr, Category$Prop.COLUMN_UNITS);
    }

    @Override
    public ContentValues values() {

        ContentValues values = new ContentValues();

        if (getInt(Category$Prop.ID, 0) != 0)
            values.put(Category$Prop.ID, getInt(Category$Prop.ID));
        // A parent read as 0 is left out of the values, just as an id of 0 is.
        if (getInt(Category$Prop.PARENT_ID, 0) != 0)
            values.put(Category$Prop.PARENT_ID, getInt(Category$Prop.PARENT_ID));
        values.put(Category$Prop.NAME, getString(Category$Prop.NAME));

        return values;
    }

}
