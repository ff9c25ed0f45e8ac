/*
 * Lists three column descriptors for a club tag row: integer _id and club_id and a text name.
 */
package ru.cynevan.android.db.model;

import java.util.LinkedList;

import su.elreza.android.orm.entity.ColumnInfo;
import su.elreza.android.orm.entity.ColumnType;

final class ClubTagColumns extends LinkedList<ColumnInfo> {

    ClubTagColumns() {
        add(new ColumnInfo("_id", ColumnType.INTEGER));
        add(new ColumnInfo("club_id", ColumnType.INTEGER));
        add(new ColumnInfo("name", ColumnType.TEXT));
    }

}
