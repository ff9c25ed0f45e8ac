/*
 * First step of the migration chain; it runs only when the stored database version is 1. It clears
 * tb_club_promo and tb_club, adds new columns to them and to tb_shop_address, and rebuilds the
 * UserInClub$Prop table. It then hands on to migration 2.
 */
package ru.cynevan.android;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.SparseArray;

import java.util.List;

import ru.cynevan.android.db.model.UserInClub$Prop;

import su.elreza.android.orm.TableSql;
import su.elreza.android.orm.migration.Migration;

class ClubPromoMigration implements Migration {

    final App app;
    final SparseArray<Migration> migrations;

    ClubPromoMigration(App app, SparseArray<Migration> migrations) {
        this.app = app;
        this.migrations = migrations;
    }

    @Override
    public void migrate(SQLiteDatabase db, List<Class> entities, int oldVersion, int newVersion) {
        // Logs under tag "error"; for example, an upgrade from 1 to 8 logs "1 migrate from 1 to
        // 8".
        Log.e("error", "1 migrate from " + oldVersion + " to " + newVersion);

        // The rows are deleted before the columns are added, so no old row is kept with the
        // DEFAULT values filled in.
        db.execSQL("DELETE FROM tb_club_promo;");
        db.execSQL("ALTER TABLE tb_club_promo ADD COLUMN msgID INTEGER NOT NULL DEFAULT -1;");
        db.execSQL("ALTER TABLE tb_club_promo ADD COLUMN stars INTEGER NOT NULL DEFAULT 0;");
        db.execSQL("ALTER TABLE tb_club_promo ADD COLUMN is_stars_confirmed boolean NOT NULL DEFAULT false;");

        db.execSQL("DELETE FROM tb_club;");
        db.execSQL("ALTER TABLE tb_club ADD COLUMN club_type TEXT NOT NULL DEFAULT 'regular';");
        db.execSQL("ALTER TABLE tb_club ADD COLUMN wizard_flow TEXT NOT NULL DEFAULT '[]';");
        db.execSQL("ALTER TABLE tb_club ADD COLUMN email TEXT;");

        db.execSQL("ALTER TABLE tb_shop_address ADD COLUMN distance TEXT;");

        // Dropping and recreating the table gives it the current entity layout and discards all of
        // its rows.
        db.execSQL(TableSql.dropTable(UserInClub$Prop.class));
        db.execSQL(TableSql.createTable(UserInClub$Prop.class));
    }

    @Override
    public Migration next() {
        return migrations.get(2);
    }
}
