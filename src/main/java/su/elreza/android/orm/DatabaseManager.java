/*
 * A process-wide singleton around OrmHelper: init builds the helper and opens the database,
 * getDatabase hands it out, and close closes it. Both of those need init first.
 */
package su.elreza.android.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The app's one database. init opens it at once, creating or upgrading it as the config says.
 */
public class DatabaseManager {

  private static DatabaseManager sInstance;

  private OrmHelper mHelper;

  private DatabaseManager () {
  }

  public static synchronized DatabaseManager getInstance () {
    if (sInstance == null) {
      sInstance = new DatabaseManager();
    }
    return sInstance;
  }

  /**
   * A second init closes the database the first one opened.
   */
  public synchronized void init (Context context, DatabaseConfig config) {
    if (mHelper != null) {
      mHelper.close();
    }
    mHelper = OrmHelper.init(context, config);
    // Opening here makes onCreate or onUpgrade run now rather than on the first query.
    mHelper.getWritableDatabase();
  }

  /**
   * The same object as OrmHelper.getInstance().getWritableDatabase().
   */
  public SQLiteDatabase getDatabase () {
    return mHelper.getWritableDatabase();
  }

  public synchronized void close () {
    mHelper.close();
  }
}
