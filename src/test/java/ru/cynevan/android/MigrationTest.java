/*
 * Parameterized over versions 1 to 7. Each run reads the CREATE TABLE statements of the fresh
 * database App built, then closes and deletes it. It rebuilds an older database by removing the
 * tables and columns ADDED dates after that version, inserts one row per table, stamps the old
 * version and runs App.onCreate again. The upgraded file must be at version 8 with the fresh table
 * and column sets. The inserted row must survive in every table except those KEPT_FROM marks as
 * lost at that version.
 */
package ru.cynevan.android;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.cynevan.android.db.dao.ClubDao;
import ru.cynevan.android.db.dao.ClubPromoDao;
import ru.cynevan.android.db.dao.UserDao;
import ru.cynevan.android.db.model.Opinion$Prop;

import su.elreza.android.orm.DatabaseManager;
import su.elreza.android.orm.TableSql;

/**
 * A klub_and_kart.db of each older version, one row in each of its tables, opened again by App:
 * MigrationChain must leave the schema a fresh version 8 database has, and keep the rows of every
 * table that no step drops or empties.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class MigrationTest {

    /** Table, column (null: the whole table), the last version without it. */
    private static final Object[][] ADDED = {
            {"tb_promocode", null, 7},
            {"tb_user", "is_social", 6},
            {"tb_user", "cover", 5},
            {"tb_category", null, 3},
            {"tb_club", "categories", 3},
            {"tb_club_slides", null, 2},
            {"tb_billboard_message", null, 2},
            {"tb_club_promo", "msgID", 1},
            {"tb_club_promo", "stars", 1},
            {"tb_club_promo", "is_stars_confirmed", 1},
            {"tb_shop_address", "distance", 1},
            {"tb_club", "club_type", 1},
            {"tb_club", "wizard_flow", 1},
            {"tb_club", "email", 1},
    };

    /** The first version whose rows the chain keeps, for the tables a step drops or empties. */
    private static final Object[][] KEPT_FROM = {
            {"tb_club_promo", 2},    // emptied by the step from 1
            {"tb_user_in_club", 2},  // rebuilt by the step from 1
            {"tb_club", 3},          // emptied from 1, rebuilt from 2
            {"tb_user", 5},          // rebuilt from 4
            {"tb_shop_address", 7},  // rebuilt from 6
    };

    /**
     * The _id of every inserted row, also used as the key for the DAO lookups at the end.
     */
    private static final int ROW_ID = 7;

    /**
     * The name puts the start version into each run's report entry.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "from version {0}")
    public static Collection<Object[]> versions() {
        List<Object[]> versions = new ArrayList<>();
        // Version 8 is left out because it is the target.
        for (int v = 1; v <= 7; v++) {
            versions.add(new Object[]{v});
        }
        return versions;
    }

    private final int version;

    public MigrationTest(int version) {
        this.version = version;
    }

    @Test
    public void upgradesToTheFreshSchemaAndKeepsTheRows() {
        App app = (App) RuntimeEnvironment.getApplication();
        SQLiteDatabase fresh = DatabaseManager.getInstance().getDatabase();
        // LinkedHashMap keeps sqlite_master's order, so the old tables are created in the same
        // order as the fresh ones.
        Map<String, String> createSql = new LinkedHashMap<>();
        Cursor c = fresh.rawQuery("SELECT name, sql FROM sqlite_master WHERE type = 'table' AND name LIKE 'tb_%'", null);
        while (c.moveToNext()) {
            createSql.put(c.getString(0), c.getString(1));
        }
        c.close();
        Map<String, Set<String>> freshSchema = schema(fresh);
        // The manager's connection is closed before the file is deleted, so nothing still holds
        // the old file.
        DatabaseManager.getInstance().close();
        app.deleteDatabase("klub_and_kart.db");

        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("klub_and_kart.db"), null);
        if (version <= 2) {
            // tb_opinion is created only for versions 1 and 2. It is not among the fresh tables,
            // or its second CREATE below would fail, so the schema check requires the chain to
            // remove it.
            old.execSQL(TableSql.createTable(Opinion$Prop.class));
        }
        for (Map.Entry<String, String> table : createSql.entrySet()) {
            String sql = oldTable(table.getKey(), table.getValue());
            if (sql != null) {
                old.execSQL(sql);
            }
        }
        Map<String, ContentValues> rows = new LinkedHashMap<>();
        // Rows go into every tb table of the old file, including tb_opinion when it exists.
        for (String table : schema(old).keySet()) {
            ContentValues row = row(old, table);
            old.insertOrThrow(table, null, row);
            rows.put(table, row);
        }
        // Sets SQLite's user_version, which is what the reopened database compares with 8 to
        // choose the upgrade steps.
        old.setVersion(version);
        old.close();

        // The app's own start: App builds its config and MigrationChain again.
        app.onCreate();

        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        assertEquals(8, db.getVersion());
        // Map equality ignores order, so only the table names and their column sets have to match.
        assertEquals(freshSchema, schema(db));
        for (Map.Entry<String, ContentValues> row : rows.entrySet()) {
            String table = row.getKey();
            // Its rows are not expected after the upgrade, since the table itself must be gone.
            if (table.equals("tb_opinion")) {
                continue;
            }
            // For example, from version 4 tb_user gives 4 >= 5 false, so it must be empty. Tables
            // missing from KEPT_FROM get 1 and are always kept.
            boolean kept = version >= keptFrom(table);
            assertEquals(table + " row count", kept ? 1 : 0, count(db, table));
            if (kept) {
                Cursor r = db.query(table, null, null, null, null, null, null);
                r.moveToFirst();
                // Only the columns present at the old version are compared; columns added by the
                // chain are not checked.
                for (String column : row.getValue().keySet()) {
                    assertEquals(table + "." + column, row.getValue().getAsString(column),
                            r.getString(r.getColumnIndexOrThrow(column)));
                }
                r.close();
            }
        }
        // The kept rows read through the DAOs the screens use.
        if (version >= 5) {
            // row() filled text columns with the column name plus the version, so from version 5
            // this expects login5.
            assertEquals("login" + version, UserDao.getById(ROW_ID).getString("login"));
        }
        if (version >= 3) {
            assertEquals("dispname" + version, ClubDao.getById(ROW_ID).getString("dispname"));
        }
        if (version >= 2) {
            assertEquals(ROW_ID, ClubPromoDao.getPromo(ROW_ID).getInt("_id"));
        }
    }

    /** The CREATE TABLE a version-8 table had at this version, or null when it did not exist. */
    private String oldTable(String table, String sql) {
        for (Object[] added : ADDED) {
            if (added[0].equals(table) && version <= (Integer) added[2]) {
                if (added[1] == null) {
                    return null;
                }
                // Deletes a comma, the column name, a space and its type, up to the next comma or
                // parenthesis. For example, ", cover TEXT" disappears for versions 5 and below.
                // The required space keeps a longer column name that starts with the same letters
                // from matching.
                sql = sql.replaceFirst(", " + added[1] + " [^,)]*", "");
            }
        }
        return sql;
    }

    private static int keptFrom(String table) {
        for (Object[] kept : KEPT_FROM) {
            if (kept[0].equals(table)) {
                return (Integer) kept[1];
            }
        }
        // 1, the lowest version tested, means the table's row is kept from every version.
        return 1;
    }

    /** _id ROW_ID and a value in every other column: numbers for numeric types, else text. */
    private ContentValues row(SQLiteDatabase db, String table) {
        ContentValues row = new ContentValues();
        Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        while (c.moveToNext()) {
            String name = c.getString(c.getColumnIndexOrThrow("name"));
            // Lower-cased so TEXT and text both match; any other type, including a sized varchar,
            // gets the number 1.
            String type = c.getString(c.getColumnIndexOrThrow("type")).toLowerCase();
            if (name.equals("_id")) {
                row.put(name, ROW_ID);
            } else if (type.equals("text") || type.equals("varchar")) {
                row.put(name, name + version);
            } else {
                row.put(name, 1);
            }
        }
        c.close();
        return row;
    }

    private static Map<String, Set<String>> schema(SQLiteDatabase db) {
        Map<String, Set<String>> schema = new LinkedHashMap<>();
        // ORDER BY name and the TreeSet of columns make a failing comparison print in a stable
        // order.
        Cursor t = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name LIKE 'tb_%' ORDER BY name", null);
        while (t.moveToNext()) {
            Set<String> columns = new TreeSet<>();
            Cursor c = db.rawQuery("PRAGMA table_info(" + t.getString(0) + ")", null);
            while (c.moveToNext()) {
                columns.add(c.getString(c.getColumnIndexOrThrow("name")));
            }
            c.close();
            schema.put(t.getString(0), columns);
        }
        t.close();
        return schema;
    }

    private static int count(SQLiteDatabase db, String table) {
        Cursor c = db.rawQuery("SELECT count(*) FROM " + table, null);
        c.moveToFirst();
        int count = c.getInt(0);
        c.close();
        return count;
    }
}
