/*
 * Last migration, under key 7: it creates the Promocode$Prop table for any stored version from 1
 * to 7.
 */
package ru.cynevan.android;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import ru.cynevan.android.db.model.Promocode$Prop;

import su.elreza.android.orm.TableSql;
import su.elreza.android.orm.migration.Migration;

class PromocodeMigration implements Migration {

    final App app;

    PromocodeMigration(App app) {
        this.app = app;
    }

    @Override
    public void migrate(SQLiteDatabase db, List<Class> entities, int oldVersion, int newVersion) {
        db.execSQL(TableSql.createTable(Promocode$Prop.class));
    }

    @Override
    public Migration next() {
        // Returning null ends the chain; a migration under key 8 would be reached only if this
        // returned it.
        return null;
    }
}
