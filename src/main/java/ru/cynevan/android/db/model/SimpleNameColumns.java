/*
 * Holds just two column descriptors, an integer _id and a text name, added in that order when
 * constructed.
 */
package ru.cynevan.android.db.model;

import java.util.LinkedList;

import su.elreza.android.orm.entity.ColumnInfo;
import su.elreza.android.orm.entity.ColumnType;

final class SimpleNameColumns extends LinkedList<ColumnInfo> {

    SimpleNameColumns() {
        add(new ColumnInfo("_id", ColumnType.INTEGER));
        add(new ColumnInfo("name", ColumnType.TEXT));
    }

}
