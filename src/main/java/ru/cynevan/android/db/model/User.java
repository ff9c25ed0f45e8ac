/*
 * Entity for tb_user rows, filled from a Cursor or a JSONObject through User$Prop's column list.
 * values() copies every declared column into ContentValues and leaves out _id when none is held.
 */
package ru.cynevan.android.db.model;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

import su.elreza.android.orm.entity.OrmEntity;

public class User extends OrmEntity {
    public User() {
    }

    @Override
    public ContentValues values() {
        ContentValues cv = new ContentValues();
        // 0 is the unset mark, so a user without an id yields values without _id, while every
        // other column is still written.
        int id = getInt(User$Prop.ID, 0);
        if (id != 0) {
            cv.put(User$Prop.ID, getInt(User$Prop.ID));
        }
        String firstName = getString(User$Prop.FIRST_NAME);
        cv.put(User$Prop.FIRST_NAME, firstName);
        // Holds the last_name column, whatever the local variable is called.
        String secondName = getString(User$Prop.LAST_NAME);
        cv.put(User$Prop.LAST_NAME, secondName);
        String middleName = getString(User$Prop.MIDDLE_NAME);
        cv.put(User$Prop.MIDDLE_NAME, middleName);

        // sex and is_social are BOOLEAN columns, so each is read with getBoolean and put as a
        // Boolean value.
        boolean sex = getBoolean(User$Prop.SEX);
        cv.put(User$Prop.SEX, sex);

        long birthday = getLong(User$Prop.BIRTHDAY);
        cv.put(User$Prop.BIRTHDAY, birthday);

        String phoneNumber = getString(User$Prop.PHONE_NUMBER);
        cv.put(User$Prop.PHONE_NUMBER, phoneNumber);
        String email = getString(User$Prop.EMAIL_ADDRESS);
        cv.put(User$Prop.EMAIL_ADDRESS, email);

        String avatarPath = getString(User$Prop.AVATAR);
        cv.put(User$Prop.AVATAR, avatarPath);
        // Stored under userpiccrc, the column behind AVATAR_HASH_CODE.
        String userPicCRC = getString(User$Prop.AVATAR_HASH_CODE);
        cv.put(User$Prop.AVATAR_HASH_CODE, userPicCRC);
        String dispName = getString(User$Prop.DISPLAY_NAME);
        cv.put(User$Prop.DISPLAY_NAME, dispName);
        String login = getString(User$Prop.LOGIN);
        cv.put(User$Prop.LOGIN, login);

        String cover = getString(User$Prop.COVER);
        cv.put(User$Prop.COVER, cover);

        boolean isSocial = getBoolean(User$Prop.IS_SOCIAL);
        cv.put(User$Prop.IS_SOCIAL, isSocial);

        return cv;
    }

    public User(Cursor c) {
        super(c, User$Prop.COLUMN_UNITS);
    }

    public User(JSONObject o){
        super(o, User$Prop.COLUMN_UNITS);
    }
}
