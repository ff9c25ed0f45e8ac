/*
 * Schema for tb_opinion: an _id key plus display name, user, a LONG timestamp and a message, all
 * of them indexed. Opinion reads these columns through the constants.
 */
package ru.cynevan.android.db.model;

import java.util.List;

import su.elreza.android.orm.entity.Column;
import su.elreza.android.orm.entity.ColumnInfo;
import su.elreza.android.orm.entity.ColumnType;
import su.elreza.android.orm.entity.Table;

@Table(name = "tb_opinion")
public class Opinion$Prop {
    public static final String TABLE = "tb_opinion";
    @Column(name = "_id", type = ColumnType.INTEGER, primaryKey = true, unique = true, indexed = true)
    public static final String ID = "_id";
    /**
     * Here the constant names differ from the stored names: DISP_NAME holds dispname and MESSAGE
     * holds msg. Queries must therefore use the constants, not the Java field names.
     */
    @Column(name = "dispname", type = ColumnType.TEXT, indexed = true)
    public static final String DISP_NAME = "dispname";
    @Column(name = "user", type = ColumnType.TEXT, indexed = true)
    public static final String USER = "user";
    @Column(name = "timestamp", type = ColumnType.LONG, indexed = true)
    public static final String TIMESTAMP = "timestamp";
    @Column(name = "msg", type = ColumnType.TEXT, indexed = true)
    public static final String MESSAGE = "msg";

    static final List<ColumnInfo> COLUMN_UNITS = new ChatMessageColumns();
}
