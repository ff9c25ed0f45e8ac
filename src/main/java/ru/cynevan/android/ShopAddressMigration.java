/*
 * Migration under key 6, run for stored versions 1 to 6. It adds is_social to tb_user in some
 * cases and always rebuilds the ShopAddress$Prop table, discarding its rows. It then hands on to
 * 7.
 */
package ru.cynevan.android;

import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import java.util.List;

import ru.cynevan.android.db.model.ShopAddress$Prop;

import su.elreza.android.orm.TableSql;
import su.elreza.android.orm.migration.Migration;

class ShopAddressMigration implements Migration {

    final App app;
    final SparseArray<Migration> migrations;

    ShopAddressMigration(App app, SparseArray<Migration> migrations){
        this.app = app;
        this.migrations = migrations;
    }

    @Override
    public void migrate(SQLiteDatabase db, List<Class> entities, int oldVersion, int newVersion) {
        // True only for stored versions 5 and 6. From 4 or lower, the chain has already passed
        // through UserMigration, which rebuilds the User$Prop table.
        if (5 <= oldVersion) {
            db.execSQL("ALTER TABLE tb_user ADD COLUMN is_social NUMBER;");
        }

        db.execSQL(TableSql.dropTable(ShopAddress$Prop.class));
        db.execSQL(TableSql.createTable(ShopAddress$Prop.class));
    }

    @Override
    public Migration next() {
        return migrations.get(7);
    }
}
