/*
 * Builds seven column descriptors for a dated event row; it keeps a local _id and a separate
 * server_event_id, stores confirmed and sex as BOOLEAN, and date as LONG.
 */
package ru.cynevan.android.db.model;

import java.util.LinkedList;

import su.elreza.android.orm.entity.ColumnInfo;
import su.elreza.android.orm.entity.ColumnType;

final class DateEventColumns extends LinkedList<ColumnInfo> {

    DateEventColumns() {
        add(new ColumnInfo("_id", ColumnType.INTEGER));
        add(new ColumnInfo("event_name", ColumnType.TEXT));
        add(new ColumnInfo("server_event_id", ColumnType.INTEGER));
        add(new ColumnInfo("date_category_id", ColumnType.INTEGER));
        add(new ColumnInfo("confirmed", ColumnType.BOOLEAN));
        add(new ColumnInfo("date", ColumnType.LONG));
        add(new ColumnInfo("sex", ColumnType.BOOLEAN));
    }

}
