/*
 * Defines one step of a schema upgrade chain: migrate applies the step, and next returns the
 * following step.
 */
package su.elreza.android.orm.migration;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public interface Migration {
  public abstract void migrate (final SQLiteDatabase database, List<Class> classList, int oldVersion, int newVersion);
  public abstract Migration next ();
}
