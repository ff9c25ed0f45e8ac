/*
 * Describes the bank card table for the ORM: the @Table and @Column annotations give its name,
 * column types and index, key and uniqueness flags, while the same string constants serve as
 * column keys in BankCard.
 */
package ru.cynevan.android.db.model;

import java.util.List;

import su.elreza.android.orm.entity.Column;
import su.elreza.android.orm.entity.ColumnInfo;
import su.elreza.android.orm.entity.ColumnType;
import su.elreza.android.orm.entity.Table;

@Table(name = BankCard$Prop.TABLE)
public class BankCard$Prop {

    public static final String TABLE = "tb_bank_card";

    @Column(name = "_id", type = ColumnType.INTEGER, indexed = true, primaryKey = true, unique = true)
    public static final String ID = "_id";

    @Column(name = "icon", type = ColumnType.TEXT)
    public static final String ICON = "icon";

    @Column(name = "title", type = ColumnType.TEXT, indexed = true)
    public static final String TITLE = "title";

    @Column(name = "checked", type = ColumnType.BOOLEAN)
    public static final String CHECKED = "checked";

    /**
     * Package-private column list that BankCard passes to OrmEntity from its Cursor and JSON
     * constructors.
     */
    static final List<ColumnInfo> COLUMN_UNITS = new MenuItemColumns();
}
