/*
 * Lists five column descriptors: integer _id, club_id and user_id, a text name and a boolean
 * checked flag, added in that order on construction.
 */
package ru.cynevan.android.db.model;

import java.util.LinkedList;

import su.elreza.android.orm.entity.ColumnInfo;
import su.elreza.android.orm.entity.ColumnType;

final class SelectedUserColumns extends LinkedList<ColumnInfo> {

    SelectedUserColumns() {
        add(new ColumnInfo("_id", ColumnType.INTEGER));
        add(new ColumnInfo("club_id", ColumnType.INTEGER));
        add(new ColumnInfo("user_id", ColumnType.INTEGER));
        add(new ColumnInfo("name", ColumnType.TEXT));
        add(new ColumnInfo("checked", ColumnType.BOOLEAN));
    }

}
