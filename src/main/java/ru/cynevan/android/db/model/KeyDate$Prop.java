/*
 * Schema for tb_key_date, used by KeyDate. It holds a local _id, a separate server_event_id, the
 * event name, a date_category_id, a confirmed flag, a LONG date and a BOOLEAN sex column.
 */
package ru.cynevan.android.db.model;

import java.util.List;

import su.elreza.android.orm.entity.Column;
import su.elreza.android.orm.entity.ColumnInfo;
import su.elreza.android.orm.entity.ColumnType;
import su.elreza.android.orm.entity.Table;

@Table(name = "tb_key_date", uniqueColumns = "event_name")
public class KeyDate$Prop {
    public static final String TABLE = "tb_key_date";
    @Column(name = "_id", type = ColumnType.INTEGER, primaryKey = true, unique = true, indexed = true)
    public static final String ID = "_id";
    /**
     * This is a separate column from _id, so values() writes it even when the local id is left
     * out. It is the only column in this table that is not indexed.
     */
    @Column(name = "server_event_id", type = ColumnType.INTEGER, indexed = false)
    public static final String SERVER_EVENT_ID = "server_event_id";
    @Column(name = "event_name", type = ColumnType.TEXT, indexed = true)
    public static final String EVENT_NAME = "event_name";
    @Column(name = "date_category_id", type = ColumnType.INTEGER, indexed = true)
    public static final String DATE_CATEGORY_ID = "date_category_id";
    @Column(name = "confirmed", type = ColumnType.BOOLEAN, indexed = true)
    public static final String CONFIRMED = "confirmed";
    /**
     * Declared LONG and read with getLong in KeyDate, so the stored value keeps its 64-bit range
     * end to end.
     */
    @Column(name = "date", type = ColumnType.LONG, indexed = true)
    public static final String DATE = "date";
    @Column(name = "sex", type = ColumnType.BOOLEAN, indexed = true)
    public static final String SEX = "sex";

    static final List<ColumnInfo> COLUMN_UNITS = new DateEventColumns();
}
