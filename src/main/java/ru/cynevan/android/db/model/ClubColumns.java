/*
 * Builds the thirteen column descriptors of a club row, added in the constructor in a fixed order.
 * Apart from the integer _id and the boolean is_update_inters_list, every column is TEXT,
 * including interest_updated.
 */
package ru.cynevan.android.db.model;

import java.util.LinkedList;

import su.elreza.android.orm.entity.ColumnInfo;
import su.elreza.android.orm.entity.ColumnType;

final class ClubColumns extends LinkedList<ColumnInfo> {

    ClubColumns() {
        add(new ColumnInfo("_id", ColumnType.INTEGER));
        add(new ColumnInfo("dispname", ColumnType.TEXT));
        add(new ColumnInfo("logo", ColumnType.TEXT));
        add(new ColumnInfo("barcodetype", ColumnType.TEXT));
        add(new ColumnInfo("www", ColumnType.TEXT));
        add(new ColumnInfo("club_type", ColumnType.TEXT));
        add(new ColumnInfo("wizard_flow", ColumnType.TEXT));
        add(new ColumnInfo("email", ColumnType.TEXT));
        add(new ColumnInfo("card_kind", ColumnType.TEXT));
        add(new ColumnInfo("interest_updated", ColumnType.TEXT));
        add(new ColumnInfo("details", ColumnType.TEXT));
        add(new ColumnInfo("is_update_inters_list", ColumnType.BOOLEAN));
        // categories is kept as one TEXT value rather than as separate rows.
        add(new ColumnInfo("categories", ColumnType.TEXT));
    }

}
