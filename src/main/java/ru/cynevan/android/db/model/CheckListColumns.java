/*
 * Holds three column descriptors, an integer _id, a text title and a boolean checked flag, added
 * in the constructor in that order.
 */
package ru.cynevan.android.db.model;

import java.util.LinkedList;

import su.elreza.android.orm.entity.ColumnInfo;
import su.elreza.android.orm.entity.ColumnType;

final class CheckListColumns extends LinkedList<ColumnInfo> {

    CheckListColumns() {
        add(new ColumnInfo("_id", ColumnType.INTEGER));
        add(new ColumnInfo("title", ColumnType.TEXT));
        add(new ColumnInfo("checked", ColumnType.BOOLEAN));
    }

}
