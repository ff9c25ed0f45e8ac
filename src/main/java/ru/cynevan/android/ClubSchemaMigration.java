/*
 * Migration under key 2, run for stored versions 1 and 2. It rebuilds the Club$Prop table from its
 * entity definition, discarding its rows, and adds the ClubSlide$Prop and BillboardMessage$Prop
 * tables. It also drops the Opinion$Prop table, which is not among the entities App registers. It
 * then hands on to migration 3.
 */
package ru.cynevan.android;

import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import java.util.List;

import ru.cynevan.android.db.model.BillboardMessage$Prop;
import ru.cynevan.android.db.model.Club$Prop;
import ru.cynevan.android.db.model.ClubSlide$Prop;
import ru.cynevan.android.db.model.Opinion$Prop;

import su.elreza.android.orm.TableSql;
import su.elreza.android.orm.migration.Migration;

class ClubSchemaMigration implements Migration {

    final App app;
    final SparseArray<Migration> migrations;

    ClubSchemaMigration(App app, SparseArray<Migration> migrations) {
        this.app = app;
        this.migrations = migrations;
    }

    @Override
    public void migrate(SQLiteDatabase db, List<Class> entities, int oldVersion, int newVersion) {
        db.execSQL(TableSql.dropTable(Club$Prop.class));
        db.execSQL(TableSql.createTable(Club$Prop.class));
        db.execSQL(TableSql.createTable(ClubSlide$Prop.class));
        db.execSQL(TableSql.createTable(BillboardMessage$Prop.class));
        db.execSQL(TableSql.dropTable(Opinion$Prop.class));
    }

    @Override
    public Migration next() {
        return migrations.get(3);
    }
}
