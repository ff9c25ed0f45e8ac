/*
 * Builds five column descriptors for a chat message row; timestamp is the only LONG column, and
 * the others are INTEGER or TEXT.
 */
package ru.cynevan.android.db.model;

import java.util.LinkedList;

import su.elreza.android.orm.entity.ColumnInfo;
import su.elreza.android.orm.entity.ColumnType;

final class ChatMessageColumns extends LinkedList<ColumnInfo> {

    ChatMessageColumns() {
        add(new ColumnInfo("_id", ColumnType.INTEGER));
        add(new ColumnInfo("dispname", ColumnType.TEXT));
        add(new ColumnInfo("user", ColumnType.TEXT));
        add(new ColumnInfo("timestamp", ColumnType.LONG));
        add(new ColumnInfo("msg", ColumnType.TEXT));
    }

}
