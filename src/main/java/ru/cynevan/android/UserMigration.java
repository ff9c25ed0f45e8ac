/*
 * Migration under key 4, run for stored versions 1 to 4. It drops and recreates the User$Prop
 * table from its entity definition, so any stored user rows are lost. It then hands on to
 * migration 5.
 */
package ru.cynevan.android;

import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import java.util.List;

import ru.cynevan.android.db.model.User$Prop;

import su.elreza.android.orm.TableSql;
import su.elreza.android.orm.migration.Migration;

class UserMigration implements Migration {

    final App app;
    final SparseArray<Migration> migrations;

    UserMigration(App app, SparseArray<Migration> migrations){
        this.app = app;
        this.migrations = migrations;
    }

    @Override
    public void migrate(SQLiteDatabase db, List<Class> entities, int oldVersion, int newVersion) {
        db.execSQL(TableSql.dropTable(User$Prop.class));
        db.execSQL(TableSql.createTable(User$Prop.class));
    }

    @Override
    public Migration next() {
        return migrations.get(5);
    }
}
