/*
 * Builds the seven column descriptors of the user-in-club table from the UserInClub$Prop
 * constants, so names stay in step with the annotated table; _id comes first here though it is
 * declared last there.
 */
package ru.cynevan.android.db.model;

import java.util.LinkedList;

import su.elreza.android.orm.entity.ColumnInfo;
import su.elreza.android.orm.entity.ColumnType;

final class UserInClubColumns extends LinkedList<ColumnInfo> {

    UserInClubColumns() {
        add(new ColumnInfo(UserInClub$Prop.ID, ColumnType.INTEGER));
        add(new ColumnInfo(UserInClub$Prop.USER_ID, ColumnType.INTEGER));
        add(new ColumnInfo(UserInClub$Prop.CLUB_ID, ColumnType.INTEGER));
        add(new ColumnInfo(UserInClub$Prop.CREDITS, ColumnType.INTEGER));
        add(new ColumnInfo(UserInClub$Prop.CARD_NUMBER, ColumnType.TEXT));
        add(new ColumnInfo(UserInClub$Prop.CARD_IMAGE, ColumnType.TEXT));
        add(new ColumnInfo(UserInClub$Prop.HASH_CODE, ColumnType.TEXT));
    }

}
