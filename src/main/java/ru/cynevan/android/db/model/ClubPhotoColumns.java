/*
 * Lists four column descriptors for a club photo row: integer _id and club_id, then the text
 * image_link and description.
 */
package ru.cynevan.android.db.model;

import java.util.LinkedList;

import su.elreza.android.orm.entity.ColumnInfo;
import su.elreza.android.orm.entity.ColumnType;

final class ClubPhotoColumns extends LinkedList<ColumnInfo> {

    ClubPhotoColumns() {
        add(new ColumnInfo("_id", ColumnType.INTEGER));
        add(new ColumnInfo("club_id", ColumnType.INTEGER));
        add(new ColumnInfo("image_link", ColumnType.TEXT));
        add(new ColumnInfo("description", ColumnType.TEXT));
    }

}
