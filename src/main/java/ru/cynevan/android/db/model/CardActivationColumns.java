/*
 * Builds, in its constructor, a list of eight column name and type pairs for a card activation
 * row: an integer _id and club, four TEXT fields, a BOOLEAN is_active and a LONG activate_date.
 */
package ru.cynevan.android.db.model;

import java.util.LinkedList;

import su.elreza.android.orm.entity.ColumnInfo;
import su.elreza.android.orm.entity.ColumnType;

final class CardActivationColumns extends LinkedList<ColumnInfo> {

    CardActivationColumns() {
        add(new ColumnInfo("_id", ColumnType.INTEGER));
        add(new ColumnInfo("club", ColumnType.INTEGER));
        add(new ColumnInfo("code", ColumnType.TEXT));
        add(new ColumnInfo("acceptcode", ColumnType.TEXT));
        add(new ColumnInfo("text", ColumnType.TEXT));
        add(new ColumnInfo("picture", ColumnType.TEXT));
        add(new ColumnInfo("is_active", ColumnType.BOOLEAN));
        add(new ColumnInfo("activate_date", ColumnType.LONG));
    }

}
