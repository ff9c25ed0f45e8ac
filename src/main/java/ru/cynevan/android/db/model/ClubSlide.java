/*
 * Entity for tb_club_slides rows. The Cursor constructor fills it through ClubSlide$Prop's column
 * list, and values() copies its fields back into ContentValues for writing.
 */
package ru.cynevan.android.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import su.elreza.android.orm.entity.OrmEntity;

public class ClubSlide extends OrmEntity {
    public ClubSlide() {
    }

    @Override
    public ContentValues values() {
        ContentValues cv = new ContentValues();
        // Here -1 marks a missing id, so an id of 0 is still written. Gift and the other entities
        // here, except Promocode, use 0 as the mark instead.
        int i = getInt(ClubSlide$Prop.ID, -1);
        if (i != -1) {
            cv.put(ClubSlide$Prop.ID, i);
        }
        int j = getInt(ClubSlide$Prop.CLUB_ID);
        cv.put(ClubSlide$Prop.CLUB_ID, j);

        String imageLink = getString(ClubSlide$Prop.IMAGE_LINK);
        cv.put(ClubSlide$Prop.IMAGE_LINK, imageLink);

        String t = getString(ClubSlide$Prop.DESCRIPTION);
        cv.put(ClubSlide$Prop.DESCRIPTION, t);

        return cv;
    }

    public ClubSlide(Cursor c) {
        super(c, ClubSlide$Prop.COLUMN_UNITS);
    }
}
