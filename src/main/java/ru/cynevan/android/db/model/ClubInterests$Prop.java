/*
 * Declares the club interests table for the ORM, linking a club id and a user id to a named entry
 * with a checked flag; ClubInterests uses the constants as keys.
 */
package ru.cynevan.android.db.model;

import java.util.List;

import su.elreza.android.orm.entity.Column;
import su.elreza.android.orm.entity.ColumnInfo;
import su.elreza.android.orm.entity.ColumnType;
import su.elreza.android.orm.entity.Table;

/**
 * club_id is listed in the table's uniqueColumns.
 */
@Table(name = ClubInterests$Prop.TABLE, uniqueColumns = { ClubInterests$Prop.CLUB_ID })
public class ClubInterests$Prop {

    public static final String TABLE = "tb_club_interests";

    // Unlike the other tables here, _id is indexed but not marked primary key or unique.
    @Column(name = "_id", type = ColumnType.INTEGER, indexed = true)
    public static final String ID = "_id";

    @Column(name = "club_id", type = ColumnType.INTEGER, indexed = true)
    public static final String CLUB_ID = "club_id";

    @Column(name = "user_id", type = ColumnType.INTEGER, indexed = true)
    public static final String USER_ID = "user_id";

    @Column(name = "name", type = ColumnType.TEXT)
    public static final String NAME = "name";

    // An indexed BOOLEAN that ClubInterests.values writes through getBoolean.
    @Column(name = "checked", type = ColumnType.BOOLEAN, indexed = true)
    public static final String CHECKED = "checked";

    static final List<ColumnInfo> COLUMN_UNITS = new SelectedUserColumns();

}
