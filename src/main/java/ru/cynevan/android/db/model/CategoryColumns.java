/*
 * Lists the three columns of a category row, _id, parent_id and name, as name and type pairs added
 * on construction.
 */
package ru.cynevan.android.db.model;

import java.util.LinkedList;

import su.elreza.android.orm.entity.ColumnInfo;
import su.elreza.android.orm.entity.ColumnType;

final class CategoryColumns extends LinkedList<ColumnInfo> {

    CategoryColumns() {
        add(new ColumnInfo("_id", ColumnType.INTEGER));
        add(new ColumnInfo("parent_id", ColumnType.INTEGER));
        add(new ColumnInfo("name", ColumnType.TEXT));
    }

}
