/*
 * Describes the ten columns of a club location row as name and type pairs: integer _id and
 * club_id, TEXT name, address, open_hours and phones, and the two coordinate columns typed LONG.
 */
package ru.cynevan.android.db.model;

import java.util.LinkedList;

import su.elreza.android.orm.entity.ColumnInfo;
import su.elreza.android.orm.entity.ColumnType;

final class ClubLocationColumns extends LinkedList<ColumnInfo> {

    ClubLocationColumns() {
        add(new ColumnInfo("_id", ColumnType.INTEGER));
        add(new ColumnInfo("club_id", ColumnType.INTEGER));
        add(new ColumnInfo("name", ColumnType.TEXT));
        add(new ColumnInfo("address", ColumnType.TEXT));
        add(new ColumnInfo("open_hours", ColumnType.TEXT));
        add(new ColumnInfo("phones", ColumnType.TEXT));
        add(new ColumnInfo("latitude", ColumnType.LONG));
        add(new ColumnInfo("longtitude", ColumnType.LONG));
        // distance is TEXT, unlike the numeric coordinate columns above it.
        add(new ColumnInfo("distance", ColumnType.TEXT));
        add(new ColumnInfo("details", ColumnType.TEXT));
    }

}
