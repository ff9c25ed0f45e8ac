/*
 * Schema for tb_shop_address, read by ShopAddress. It holds a club id, two coordinates, name,
 * details, address, phones, open hours and distance. phones and open_hours hold JSON array text
 * that ShopAddress parses.
 */
package ru.cynevan.android.db.model;

import java.util.List;

import su.elreza.android.orm.entity.Column;
import su.elreza.android.orm.entity.ColumnInfo;
import su.elreza.android.orm.entity.ColumnType;
import su.elreza.android.orm.entity.Table;

@Table(name = "tb_shop_address", uniqueColumns = "club_id")
public class ShopAddress$Prop {
    public static final String TABLE = "tb_shop_address";
    @Column(name = "_id", type = ColumnType.INTEGER, primaryKey = true, unique = true, indexed = true)
    public static final String ID = "_id";
    @Column(name = "club_id", type = ColumnType.INTEGER, indexed = true)
    public static final String CLUB_ID = "club_id";

    /**
     * Both coordinates are LONG columns, and ShopAddress reads each of them with getLong.
     */
    @Column(name = "latitude", type = ColumnType.LONG, indexed = true)
    public static final String LATITUDE = "latitude";
    @Column(name = "longtitude", type = ColumnType.LONG, indexed = true)
    public static final String LONGTITUDE = "longtitude";
    @Column(name = "name", type = ColumnType.TEXT, indexed = true)
    public static final String NAME = "name";
    @Column(name = "details", type = ColumnType.TEXT, indexed = false)
    public static final String DETAILS = "details";
    @Column(name = "address", type = ColumnType.TEXT, indexed = true)
    public static final String ADDRESS = "address";
    /**
     * Stored as text but parsed by getPhones as a JSON array. A value that does not parse as a
     * JSON array yields an empty string there.
     */
    @Column(name = "phones", type = ColumnType.TEXT, indexed = true)
    public static final String PHONES = "phones";
    /**
     * Both getOpenHours methods parse this as a JSON array. The delimiter form reads each element
     * as a string, and the HTML form reads objects with day and hours.
     */
    @Column(name = "open_hours", type = ColumnType.TEXT, indexed = true)
    public static final String OPEN_HOURS = "open_hours";
    @Column(name = "distance", type = ColumnType.TEXT, indexed = false)
    public static final String DISTANCE = "distance";

    static final List<ColumnInfo> COLUMN_UNITS = new ClubLocationColumns();
}
