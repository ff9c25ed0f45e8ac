/*
 * Describes the twelve columns of an event row, added in the constructor in a fixed order.
 * club_id, msgID and user_id are INTEGER while cardid is TEXT; is_new and is_stars_confirmed are
 * BOOLEAN, date_event is LONG and stars INTEGER.
 */
package ru.cynevan.android.db.model;

import java.util.LinkedList;

import su.elreza.android.orm.entity.ColumnInfo;
import su.elreza.android.orm.entity.ColumnType;

final class EventColumns extends LinkedList<ColumnInfo> {

    EventColumns() {
        add(new ColumnInfo("_id", ColumnType.INTEGER));
        add(new ColumnInfo("club_id", ColumnType.INTEGER));
        add(new ColumnInfo("msgID", ColumnType.INTEGER));
        add(new ColumnInfo("cardid", ColumnType.TEXT));
        add(new ColumnInfo("user_id", ColumnType.INTEGER));
        add(new ColumnInfo("name", ColumnType.TEXT));
        add(new ColumnInfo("icon", ColumnType.TEXT));
        add(new ColumnInfo("discription", ColumnType.TEXT));
        add(new ColumnInfo("date_event", ColumnType.LONG));
        add(new ColumnInfo("is_new", ColumnType.BOOLEAN));
        add(new ColumnInfo("stars", ColumnType.INTEGER));
        add(new ColumnInfo("is_stars_confirmed", ColumnType.BOOLEAN));
    }

}
