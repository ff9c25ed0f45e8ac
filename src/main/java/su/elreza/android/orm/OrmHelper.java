/*
 * An SQLiteOpenHelper whose create and upgrade steps come from a DatabaseConfig. Entity classes
 * become SQL through TableSql, and upgrades go to the config's Migration. Each init replaces the
 * static instance, so getInstance gives the latest helper.
 */
package su.elreza.android.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Arrays;

/**
 * Opens the database that DatabaseManager.init describes. The instance is made there, so
 * getInstance returns null before init. Its writable database is the very object
 * DatabaseManager.getDatabase returns: a transaction begun on one is seen by the other.
 */
public class OrmHelper extends SQLiteOpenHelper {

  private static OrmHelper sInstance;

  private final DatabaseConfig mConfig;

  private OrmHelper (Context context, DatabaseConfig config) {
    // The version decides which callback runs on open: no stored database gives onCreate, and a
    // lower stored version gives onUpgrade. A null factory means default cursors.
    super(context, config.getName(), null, config.getVersion());
    mConfig = config;
  }

  static OrmHelper init (Context context, DatabaseConfig config) {
    sInstance = new OrmHelper(context, config);
    return sInstance;
  }

  public static OrmHelper getInstance () {
    return sInstance;
  }

  /**
   * Creates every entity table with its indexes.
   */
  @Override
  public void onCreate (SQLiteDatabase db) {
    for (Class entity : mConfig.getEntities()) {
      // Each table is created before its indexes, since CREATE INDEX needs the table to exist.
      db.execSQL(TableSql.createTable(entity));
      for (String index : TableSql.createIndexes(entity)) {
        db.execSQL(index);
      }
    }
  }

  /**
   * The whole upgrade is the config's migration, given the stored and the new version.
   */
  @Override
  public void onUpgrade (SQLiteDatabase db, int oldVersion, int newVersion) {
    // The entities go as a list in config order along with both version numbers.
    mConfig.getMigration().migrate(db, Arrays.asList(mConfig.getEntities()), oldVersion, newVersion);
  }
}
