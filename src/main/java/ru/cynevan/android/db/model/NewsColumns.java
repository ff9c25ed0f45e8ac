/*
 * Describes six columns of a news row as name and type pairs; posted is the only LONG column, and
 * slides is held as a single TEXT value.
 */
package ru.cynevan.android.db.model;

import java.util.LinkedList;

import su.elreza.android.orm.entity.ColumnInfo;
import su.elreza.android.orm.entity.ColumnType;

final class NewsColumns extends LinkedList<ColumnInfo> {

    NewsColumns() {
        add(new ColumnInfo("_id", ColumnType.INTEGER));
        add(new ColumnInfo("club_id", ColumnType.INTEGER));
        add(new ColumnInfo("subject", ColumnType.TEXT));
        add(new ColumnInfo("body", ColumnType.TEXT));
        add(new ColumnInfo("posted", ColumnType.LONG));
        add(new ColumnInfo("slides", ColumnType.TEXT));
    }

}
