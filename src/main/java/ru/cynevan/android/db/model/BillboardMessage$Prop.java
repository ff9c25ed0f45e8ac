/*
 * Declares the billboard message table for the ORM, naming each column with its storage type and
 * index flags; the constants double as keys for BillboardMessage's getters and ContentValues.
 */
package ru.cynevan.android.db.model;

import java.util.List;

import su.elreza.android.orm.entity.Column;
import su.elreza.android.orm.entity.ColumnInfo;
import su.elreza.android.orm.entity.ColumnType;
import su.elreza.android.orm.entity.Table;

/**
 * club_id is listed in the table's uniqueColumns; subject is indexed, while body, posted and
 * slides are not.
 */
@Table(name = BillboardMessage$Prop.TABLE, uniqueColumns = { BillboardMessage$Prop.CLUB_ID })
public class BillboardMessage$Prop {

    public static final String TABLE = "tb_billboard_message";

    @Column(name = "_id", type = ColumnType.INTEGER, indexed = true, primaryKey = true, unique = true)
    public static final String ID = "_id";

    @Column(name = "club_id", type = ColumnType.INTEGER, indexed = true)
    public static final String CLUB_ID = "club_id";

    @Column(name = "subject", type = ColumnType.TEXT, indexed = true)
    public static final String SUBJECT = "subject";

    @Column(name = "body", type = ColumnType.TEXT, indexed = false)
    public static final String BODY = "body";

    // Stored as LONG, and BillboardMessage writes it with getLong.
    @Column(name = "posted", type = ColumnType.LONG, indexed = false)
    public static final String POSTED = "posted";

    @Column(name = "slides", type = ColumnType.TEXT, indexed = false)
    public static final String SLIDES = "slides";

    // Package-private list passed to OrmEntity by BillboardMessage's Cursor and JSON constructors.
    static final List<ColumnInfo> COLUMN_UNITS = new NewsColumns();

}
