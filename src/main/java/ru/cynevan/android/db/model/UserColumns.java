/*
 * Builds the fourteen column descriptors of a user row in its constructor. Name, contact, avatar,
 * cover, login and userpiccrc columns are TEXT; sex and is_social are BOOLEAN; birthday is LONG.
 */
package ru.cynevan.android.db.model;

import java.util.LinkedList;

import su.elreza.android.orm.entity.ColumnInfo;
import su.elreza.android.orm.entity.ColumnType;

final class UserColumns extends LinkedList<ColumnInfo> {

    UserColumns() {
        add(new ColumnInfo("_id", ColumnType.INTEGER));
        add(new ColumnInfo("first_name", ColumnType.TEXT));
        add(new ColumnInfo("last_name", ColumnType.TEXT));
        add(new ColumnInfo("middle_name", ColumnType.TEXT));
        // As a BOOLEAN, sex can hold only two values.
        add(new ColumnInfo("sex", ColumnType.BOOLEAN));
        add(new ColumnInfo("birthday", ColumnType.LONG));
        add(new ColumnInfo("phone_number", ColumnType.TEXT));
        add(new ColumnInfo("email_address", ColumnType.TEXT));
        add(new ColumnInfo("avatar", ColumnType.TEXT));
        add(new ColumnInfo("userpiccrc", ColumnType.TEXT));
        add(new ColumnInfo("display_name", ColumnType.TEXT));
        add(new ColumnInfo("login", ColumnType.TEXT));
        add(new ColumnInfo("cover", ColumnType.TEXT));
        add(new ColumnInfo("is_social", ColumnType.BOOLEAN));
    }



}
