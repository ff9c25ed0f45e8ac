/*
 * An immutable value set by a package-private constructor and read through package-private
 * getters, so only classes of the orm package create or read it.
 */
package su.elreza.android.orm;

import su.elreza.android.orm.migration.Migration;

/**
 * What DatabaseManager opens: the file name, the schema version, the entity classes (the classes
 * carrying @Table and @Column) and the migration run on upgrade. Made by DatabaseConfigBuilder.
 */
public class DatabaseConfig {

  private final String mName;
  private final int mVersion;
  /**
   * Stored as passed, not copied, so later changes to the caller's array show here.
   */
  private final Class[] mEntities;
  private final Migration mMigration;

  DatabaseConfig (String name, int version, Class[] entities, Migration migration) {
    mName = name;
    mVersion = version;
    mEntities = entities;
    mMigration = migration;
  }

  String getName () {
    return mName;
  }

  int getVersion () {
    return mVersion;
  }

  Class[] getEntities () {
    return mEntities;
  }

  Migration getMigration () {
    return mMigration;
  }
}
