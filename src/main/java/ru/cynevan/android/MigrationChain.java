/*
 * The single Migration given to the database config; it dispatches to the registered migrations by
 * stored version. It starts at the key equal to oldVersion and follows next() links until one
 * returns null. A stored version with no key, such as 0 or 8, finds null at once and runs nothing.
 */
package ru.cynevan.android;

import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import java.util.List;

import su.elreza.android.orm.migration.Migration;

class MigrationChain implements Migration {

    final App app;
    final SparseArray<Migration> migrations;

    MigrationChain(App app, SparseArray<Migration> migrations) {
        this.app = app;
        this.migrations = migrations;
    }

    @Override
    public void migrate(SQLiteDatabase db, List<Class> entities, int oldVersion, int newVersion) {
        // runs the migration registered for the stored version and every one after it
        for (Migration migration = migrations.get(oldVersion);
                migration != null;
                migration = migration.next()) {
            // Every step receives the original oldVersion, not its own key. That is why steps such
            // as UserCoverMigration compare oldVersion against their own position.
            migration.migrate(db, entities, oldVersion, newVersion);
        }
    }

    @Override
    public Migration next() {
        return null;
    }
}
