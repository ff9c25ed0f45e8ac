/*
 * Schema for the two-column tb_key_date_category table, an _id key and a name. KeyDateCategory
 * reads and writes it by these constants.
 */
package ru.cynevan.android.db.model;

import java.util.List;

import su.elreza.android.orm.entity.Column;
import su.elreza.android.orm.entity.ColumnInfo;
import su.elreza.android.orm.entity.ColumnType;
import su.elreza.android.orm.entity.Table;

/**
 * Lists name under indexes rather than uniqueColumns, as tb_user does with login.
 */
@Table(name = "tb_key_date_category", indexes = "name")
public class KeyDateCategory$Prop {
    public static final String TABLE = "tb_key_date_category";
    @Column(name = "_id", type = ColumnType.INTEGER, primaryKey = true, unique = true, indexed = true)
    public static final String ID = "_id";
    @Column(name = "name", type = ColumnType.TEXT, indexed = true)
    public static final String NAME = "name";

    static final List<ColumnInfo> COLUMN_UNITS = new SimpleNameColumns();
}
