/*
 * Declares the user-in-club table through annotations: each public constant is a column name, its
 * @Column gives type and constraints, and @Table names the table and its unique column. The
 * annotations refer back to the constants, so changing a constant's string renames the column
 * everywhere it is used. COLUMN_UNITS supplies the matching descriptors for building entities.
 */
package ru.cynevan.android.db.model;

import java.util.List;

import su.elreza.android.orm.entity.Column;
import su.elreza.android.orm.entity.ColumnInfo;
import su.elreza.android.orm.entity.ColumnType;
import su.elreza.android.orm.entity.Table;

/**
 * user_id is the declared unique column, not the pair of user_id and club_id.
 */
@Table(name = UserInClub$Prop.TABLE, uniqueColumns = UserInClub$Prop.USER_ID)
public class UserInClub$Prop {

    public static final String TABLE = "tb_user_in_club";

    @Column(name = UserInClub$Prop.USER_ID, type = ColumnType.INTEGER, notNull = true)
    public static final String USER_ID = "user_id";

    @Column(name = UserInClub$Prop.CLUB_ID, type = ColumnType.INTEGER, notNull = true)
    public static final String CLUB_ID = "club_id";

    @Column(name = UserInClub$Prop.CREDITS, type = ColumnType.INTEGER, notNull = true)
    public static final String CREDITS = "credits";

    @Column(name = UserInClub$Prop.CARD_NUMBER, type = ColumnType.TEXT, notNull = false)
    public static final String CARD_NUMBER = "card_number";

    @Column(name = UserInClub$Prop.CARD_IMAGE, type = ColumnType.TEXT, notNull = false)
    public static final String CARD_IMAGE = "card_image";

    @Column(name = UserInClub$Prop.HASH_CODE, type = ColumnType.TEXT, notNull = false)
    public static final String HASH_CODE = "md5code";

    /**
     * The only primary key, autoincremented; the other INTEGER columns and credits are notNull,
     * while the three TEXT columns may be null.
     */
    @Column(name = UserInClub$Prop.ID, type = ColumnType.INTEGER, primaryKey = true, autoIncrement = true, notNull = true)
    public static final String ID = "_id";


    /**
     * One shared list from UserInClubColumns, passed by both the Cursor and the JSONObject
     * constructor of UserInClub.
     */
    static final List<ColumnInfo> COLUMN_UNITS = new UserInClubColumns();

}
