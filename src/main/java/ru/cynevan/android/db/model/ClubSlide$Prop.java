/*
 * Schema for tb_club_slides: each constant is a column name, and its @Column annotation gives that
 * column's type and indexing. ClubSlide reads and writes rows through these same names.
 */
package ru.cynevan.android.db.model;

import java.util.List;

import su.elreza.android.orm.entity.Column;
import su.elreza.android.orm.entity.ColumnInfo;
import su.elreza.android.orm.entity.ColumnType;
import su.elreza.android.orm.entity.Table;

@Table(name = "tb_club_slides", uniqueColumns = "club_id")
public class ClubSlide$Prop {
    public static final String TABLE = "tb_club_slides";
    @Column(name = "_id", type = ColumnType.INTEGER, primaryKey = true, unique = true, indexed = true)
    public static final String ID = "_id";
    @Column(name = "club_id", type = ColumnType.INTEGER, indexed = true)
    public static final String CLUB_ID = "club_id";
    @Column(name = "image_link", type = ColumnType.TEXT, indexed = true)
    public static final String IMAGE_LINK = "image_link";
    @Column(name = "description", type = ColumnType.TEXT, indexed = false)
    public static final String DESCRIPTION = "description";

    /**
     * The column list that ClubSlide passes to OrmEntity when it is built from a Cursor.
     */
    static final List<ColumnInfo> COLUMN_UNITS = new ClubPhotoColumns();
}
