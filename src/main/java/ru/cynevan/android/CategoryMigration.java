/*
 * Schema migration registered under key 3; it runs for stored versions 1 to 3 and then hands on to
 * migration 4.
 */
package ru.cynevan.android;

import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import java.util.List;

import ru.cynevan.android.db.model.Category$Prop;

import su.elreza.android.orm.TableSql;
import su.elreza.android.orm.migration.Migration;

class CategoryMigration implements Migration {

    final App app;
    final SparseArray<Migration> migrations;

    CategoryMigration(App app, SparseArray<Migration> migrations) {
        this.app = app;
        this.migrations = migrations;
    }

    @Override
    public void migrate(SQLiteDatabase db, List<Class> entities, int oldVersion, int newVersion) {
        // The column is added only when the chain starts here. From versions 1 or 2,
        // ClubSchemaMigration has already run in the same pass. The Category$Prop table is then
        // created in every case.
        if (3 == oldVersion) {
            db.execSQL("ALTER TABLE tb_club ADD COLUMN categories TEXT;");
        }
        db.execSQL(TableSql.createTable(Category$Prop.class));
    }

    @Override
    public Migration next() {
        return migrations.get(4);
    }
}
