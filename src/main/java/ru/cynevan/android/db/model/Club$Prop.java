/*
 * Declares the club table for the ORM, one annotated constant per column; Club uses the constants
 * as keys when reading and writing, and its ContentValues cover every column declared here.
 */
package ru.cynevan.android.db.model;

import java.util.List;

import su.elreza.android.orm.entity.Column;
import su.elreza.android.orm.entity.ColumnInfo;
import su.elreza.android.orm.entity.ColumnType;
import su.elreza.android.orm.entity.Table;

@Table(name = Club$Prop.TABLE)
public class Club$Prop {

    public static final String TABLE = "tb_club";

    @Column(name = "_id", type = ColumnType.INTEGER, indexed = true, primaryKey = true, unique = true)
    public static final String ID = "_id";

    @Column(name = "barcodetype", type = ColumnType.TEXT)
    public static final String BARCODE_TYPE = "barcodetype";

    /**
     * The Java name differs from the stored column here: ICON is logo, and below NAME is dispname,
     * WEB_SITE is www and EMAIL_ADDRESS is email.
     */
    @Column(name = "logo", type = ColumnType.TEXT, indexed = true)
    public static final String ICON = "logo";

    @Column(name = "dispname", type = ColumnType.TEXT, indexed = true)
    public static final String NAME = "dispname";

    @Column(name = "www", type = ColumnType.TEXT)
    public static final String WEB_SITE = "www";

    @Column(name = "club_type", type = ColumnType.TEXT, indexed = true)
    public static final String CLUB_TYPE = "club_type";

    @Column(name = "wizard_flow", type = ColumnType.TEXT, indexed = true)
    public static final String WIZARD_FLOW = "wizard_flow";

    @Column(name = "email", type = ColumnType.TEXT)
    public static final String EMAIL_ADDRESS = "email";

    @Column(name = "card_kind", type = ColumnType.TEXT)
    public static final String CARD_KIND = "card_kind";

    /**
     * The constant is INTEREST_UPDATE while the stored column is interest_updated.
     */
    @Column(name = "interest_updated", type = ColumnType.TEXT)
    public static final String INTEREST_UPDATE = "interest_updated";

    @Column(name = "details", type = ColumnType.TEXT)
    public static final String DETAILS = "details";

    /**
     * The only BOOLEAN column; apart from the INTEGER _id, every other column in this table is
     * TEXT.
     */
    @Column(name = "is_update_inters_list", type = ColumnType.BOOLEAN)
    public static final String IS_UPDATE_INTERST_LIST = "is_update_inters_list";

    /**
     * categories is a single TEXT column, and Club.values copies it as a string.
     */
    @Column(name = "categories", type = ColumnType.TEXT)
    public static final String CATEGORIES = "categories";

    /**
     * Package-private list passed to OrmEntity by Club's Cursor and JSON constructors.
     */
    static final List<ColumnInfo> COLUMN_UNITS = new ClubColumns();
}
