/*
 * Schema for tb_gift: an id, a club id and a name. Each constant equals its @Column name, and Gift
 * reads its columns through these constants.
 */
package ru.cynevan.android.db.model;

import java.util.List;

import su.elreza.android.orm.entity.Column;
import su.elreza.android.orm.entity.ColumnInfo;
import su.elreza.android.orm.entity.ColumnType;
import su.elreza.android.orm.entity.Table;

@Table(name = "tb_gift", uniqueColumns = "club_id")
public class Gift$Prop {
    public static final String TABLE = "tb_gift";
    @Column(name = "_id", type = ColumnType.INTEGER, primaryKey = true, unique = true, indexed = true)
    public static final String ID = "_id";
    @Column(name = "club_id", type = ColumnType.INTEGER, indexed = true)
    public static final String CLUB_ID = "club_id";
    @Column(name = "name", type = ColumnType.TEXT, indexed = true)
    public static final String NAME = "name";

    /**
     * The column list that Gift passes to OrmEntity from both its Cursor and its JSONObject
     * constructor.
     */
    static final List<ColumnInfo> COLUMN_UNITS = new ClubTagColumns();
}
