/*
 * Migration under key 5, run for stored versions 1 to 5; it may add a cover column to tb_user,
 * then hands on to 6.
 */
package ru.cynevan.android;

import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import java.util.List;

import su.elreza.android.orm.migration.Migration;

class UserCoverMigration implements Migration {

    final App app;
    final SparseArray<Migration> migrations;

    UserCoverMigration(App app, SparseArray<Migration> migrations) {
        this.app = app;
        this.migrations = migrations;
    }

    @Override
    public void migrate(SQLiteDatabase db, List<Class> entities, int oldVersion, int newVersion) {
        // Only a chain that starts at 5 adds the column. Starts from 1 to 4 first pass through
        // UserMigration's drop and recreate.
        if(5 == oldVersion){
            db.execSQL("ALTER TABLE tb_user ADD COLUMN cover TEXT;");
        }
    }

    @Override
    public Migration next() {
        return migrations.get(6);
    }
}
