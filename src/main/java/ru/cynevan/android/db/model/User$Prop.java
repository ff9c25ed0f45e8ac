/*
 * Schema for tb_user, read and written by User. It holds an _id key, name parts, sex, a LONG
 * birthday, phone and email, the avatar and its userpiccrc value, display name, login, cover and
 * an is_social flag. Only _id and login are indexed, and @Table lists login under indexes.
 */
package ru.cynevan.android.db.model;

import java.util.List;

import su.elreza.android.orm.entity.Column;
import su.elreza.android.orm.entity.ColumnInfo;
import su.elreza.android.orm.entity.ColumnType;
import su.elreza.android.orm.entity.Table;

@Table(name = "tb_user", indexes = "login")
public class User$Prop {
    public static final String TABLE = "tb_user";

    @Column(name = "_id", type = ColumnType.INTEGER, primaryKey = true, unique = true, indexed = true)
    public static final String ID = "_id";
    @Column(name = "first_name", type = ColumnType.TEXT, indexed = false)
    public static final String FIRST_NAME = "first_name";
    @Column(name = "last_name", type = ColumnType.TEXT, indexed = false)
    public static final String LAST_NAME = "last_name";
    @Column(name = "middle_name", type = ColumnType.TEXT, indexed = false)
    public static final String MIDDLE_NAME = "middle_name";
    @Column(name = "sex", type = ColumnType.BOOLEAN, indexed = false)
    public static final String SEX = "sex";
    /**
     * Birthday is kept as a LONG, not as text, and User reads it with getLong.
     */
    @Column(name = "birthday", type = ColumnType.LONG, indexed = false)
    public static final String BIRTHDAY = "birthday";

    @Column(name = "phone_number", type = ColumnType.TEXT, indexed = false)
    public static final String PHONE_NUMBER = "phone_number";
    @Column(name = "email_address", type = ColumnType.TEXT, indexed = false)
    public static final String EMAIL_ADDRESS = "email_address";

    @Column(name = "avatar", type = ColumnType.TEXT, indexed = false)
    public static final String AVATAR = "avatar";
    /**
     * The constant name AVATAR_HASH_CODE differs from the stored column name userpiccrc, so
     * lookups must go through the constant.
     */
    @Column(name = "userpiccrc", type = ColumnType.TEXT, indexed = false)
    public static final String AVATAR_HASH_CODE = "userpiccrc";
    @Column(name = "display_name", type = ColumnType.TEXT, indexed = false)
    public static final String DISPLAY_NAME = "display_name";
    @Column(name = "login", type = ColumnType.TEXT, indexed = true)
    public static final String LOGIN = "login";
    @Column(name = "cover", type = ColumnType.TEXT, indexed = false)
    public static final String COVER = "cover";
    @Column(name = "is_social", type = ColumnType.BOOLEAN, indexed = false)
    public static final String IS_SOCIAL = "is_social";

    /**
     * The column list that both User constructors pass to OrmEntity.
     */
    static final List<ColumnInfo> COLUMN_UNITS = new UserColumns();
}
