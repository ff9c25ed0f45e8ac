/*
 * Declares the club promo table for the ORM: club, message, card and user references plus text,
 * date, new and star fields, with the constants used as keys by ClubPromo.
 */
package ru.cynevan.android.db.model;

import java.util.List;

import su.elreza.android.orm.entity.Column;
import su.elreza.android.orm.entity.ColumnInfo;
import su.elreza.android.orm.entity.ColumnType;
import su.elreza.android.orm.entity.Table;

/**
 * club_id is listed in uniqueColumns; _id is a primary key but not flagged unique.
 */
@Table(name = ClubPromo$Prop.TABLE, uniqueColumns = { ClubPromo$Prop.CLUB_ID })
public class ClubPromo$Prop {

    public static final String TABLE = "tb_club_promo";

    @Column(name = "_id", type = ColumnType.INTEGER, indexed = true, primaryKey = true)
    public static final String ID = "_id";

    @Column(name = "club_id", type = ColumnType.INTEGER, indexed = true)
    public static final String CLUB_ID = "club_id";

    // Constants keep the stored spelling of their columns: MSG_ID is msgID, CARD_NUMBER is cardid
    // and DESCRIPTION is discription.
    @Column(name = "msgID", type = ColumnType.INTEGER, indexed = true)
    public static final String MSG_ID = "msgID";

    // Card numbers are kept as TEXT, not INTEGER.
    @Column(name = "cardid", type = ColumnType.TEXT)
    public static final String CARD_NUMBER = "cardid";

    @Column(name = "user_id", type = ColumnType.INTEGER, indexed = true)
    public static final String USER_ID = "user_id";

    @Column(name = "name", type = ColumnType.TEXT, indexed = true)
    public static final String NAME = "name";

    @Column(name = "icon", type = ColumnType.TEXT)
    public static final String ICON = "icon";

    @Column(name = "discription", type = ColumnType.TEXT, indexed = true)
    public static final String DESCRIPTION = "discription";

    // date_event is a LONG, written by ClubPromo with getLong.
    @Column(name = "date_event", type = ColumnType.LONG)
    public static final String DATE_EVENT = "date_event";

    // is_new, stars and is_stars_confirmed are all indexed.
    @Column(name = "is_new", type = ColumnType.BOOLEAN, indexed = true)
    public static final String IS_NEW = "is_new";

    @Column(name = "stars", type = ColumnType.INTEGER, indexed = true)
    public final static String STARS = "stars";

    @Column(name = "is_stars_confirmed", type = ColumnType.BOOLEAN, indexed = true)
    public final static String IS_STARS_CONFIRMED = "is_stars_confirmed";

    static final List<ColumnInfo> COLUMN_UNITS = new EventColumns();

}
