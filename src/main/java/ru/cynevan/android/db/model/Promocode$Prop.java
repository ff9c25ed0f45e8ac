/*
 * Schema for tb_promocode, used by Promocode. It holds a club id, code and acceptcode strings,
 * text, a picture string, an is_active flag and a LONG activate_date. Only _id and club are
 * indexed.
 */
package ru.cynevan.android.db.model;

import java.util.List;

import su.elreza.android.orm.entity.Column;
import su.elreza.android.orm.entity.ColumnInfo;
import su.elreza.android.orm.entity.ColumnType;
import su.elreza.android.orm.entity.Table;

@Table(name = "tb_promocode", uniqueColumns = "club")
public class Promocode$Prop {
    public static final String TABLE = "tb_promocode";
    /**
     * Unlike every other _id column here, this one omits unique = true and relies on primaryKey
     * alone.
     */
    @Column(name = "_id", type = ColumnType.INTEGER, primaryKey = true, indexed = true)
    public static final String ID = "_id";
    @Column(name = "club", type = ColumnType.INTEGER, indexed = true)
    public static final String CLUB = "club";
    @Column(name = "code", type = ColumnType.TEXT, indexed = false)
    public static final String CODE = "code";
    @Column(name = "acceptcode", type = ColumnType.TEXT, indexed = false)
    public static final String ACCEPTCODE = "acceptcode";
    @Column(name = "text", type = ColumnType.TEXT, indexed = false)
    public static final String TEXT = "text";
    @Column(name = "picture", type = ColumnType.TEXT, indexed = false)
    public static final String PICTURE = "picture";
    @Column(name = "is_active", type = ColumnType.BOOLEAN, indexed = false)
    public static final String IS_ACTIVE = "is_active";
    @Column(name = "activate_date", type = ColumnType.LONG, indexed = false)
    public static final String ACTIVATE_DATE = "activate_date";

    static final List<ColumnInfo> COLUMN_UNITS = new CardActivationColumns();
}
