/*
 * Schema for tb_interests: an id, a title and a BOOLEAN checked flag. Unlike the club-linked
 * tables, its @Table lists no unique columns.
 */
package ru.cynevan.android.db.model;

import java.util.List;

import su.elreza.android.orm.entity.Column;
import su.elreza.android.orm.entity.ColumnInfo;
import su.elreza.android.orm.entity.ColumnType;
import su.elreza.android.orm.entity.Table;

@Table(name = "tb_interests")
public class Interests$Prop {
    public static final String TABLE = "tb_interests";
    @Column(name = "_id", type = ColumnType.INTEGER, primaryKey = true, unique = true, indexed = true)
    public static final String ID = "_id";
    @Column(name = "title", type = ColumnType.TEXT, indexed = true)
    public static final String TITLE = "title";
    @Column(name = "checked", type = ColumnType.BOOLEAN, indexed = true)
    public static final String CHECKED = "checked";

    /**
     * The column list that both Interests constructors pass to OrmEntity.
     */
    static final List<ColumnInfo> COLUMN_UNITS = new CheckListColumns();
}
