/*
 * Collects four settings through chained setters, and build passes them to DatabaseConfig
 * unchanged. Nothing is checked, and an unset value stays null, 0 or an empty entity array.
 */
package su.elreza.android.orm;

import su.elreza.android.orm.migration.Migration;

public class DatabaseConfigBuilder {

  private String mName;
  private int mVersion;
  private Class[] mEntities = new Class[0];
  private Migration mMigration;

  public DatabaseConfigBuilder setName (String name) {
    mName = name;
    return this;
  }

  /**
   * The schema version, 1 or more. A stored database of a lower version is handed to the
   * migration.
   */
  public DatabaseConfigBuilder setVersion (int version) {
    mVersion = version;
    return this;
  }

  /**
   * The tables a new database is created with, one per class, in this order.
   */
  public DatabaseConfigBuilder setEntities (Class... entities) {
    // The varargs array is kept as passed, so calling with no classes gives an empty array and no
    // tables on create.
    mEntities = entities;
    return this;
  }

  public DatabaseConfigBuilder setMigration (Migration migration) {
    mMigration = migration;
    return this;
  }

  public DatabaseConfig build () {
    return new DatabaseConfig(mName, mVersion, mEntities, mMigration);
  }
}
