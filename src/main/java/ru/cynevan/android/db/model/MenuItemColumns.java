/*
 * Lists four column descriptors for a menu item row: integer _id, text icon and title, and a
 * boolean checked flag.
 */
package ru.cynevan.android.db.model;

import java.util.LinkedList;

import su.elreza.android.orm.entity.ColumnInfo;
import su.elreza.android.orm.entity.ColumnType;

final class MenuItemColumns extends LinkedList<ColumnInfo> {

    MenuItemColumns() {
        add(new ColumnInfo("_id", ColumnType.INTEGER));
        add(new ColumnInfo("icon", ColumnType.TEXT));
        add(new ColumnInfo("title", ColumnType.TEXT));
        add(new ColumnInfo("checked", ColumnType.BOOLEAN));
    }

}
