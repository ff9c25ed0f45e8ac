/*
 * Declares the category table for the ORM: an integer key, an integer parent_id and an indexed
 * name, with the constants used as keys by Category.
 */
package ru.cynevan.android.db.model;

import java.util.List;

import su.elreza.android.orm.entity.Column;
import su.elreza.android.orm.entity.ColumnInfo;
import su.elreza.android.orm.entity.ColumnType;
import su.elreza.android.orm.entity.Table;

/**
 * parent_id is listed in uniqueColumns; _id is a primary key here but not flagged unique.
 */
@Table(name = Category$Prop.TABLE, uniqueColumns = { Category$Prop.PARENT_ID })
public class Category$Prop {

    public static final String TABLE = "tb_category";

    @Column(name = "_id", type = ColumnType.INTEGER, indexed = true, primaryKey = true)
    public static final String ID = "_id";

    @Column(name = "parent_id", type = ColumnType.INTEGER)
    public static final String PARENT_ID = "parent_id";

    @Column(name = "name", type = ColumnType.TEXT, indexed = true)
    public static final String NAME = "name";

    static final List<ColumnInfo> COLUMN_UNITS = new CategoryColumns();

}
