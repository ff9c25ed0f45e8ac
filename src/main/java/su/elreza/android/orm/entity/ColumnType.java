/*
 * Lists the column kinds an entity can declare; toString gives the SQL type name, so LONG prints
 * bigint.
 */
package su.elreza.android.orm.entity;

public enum ColumnType {
  VARCHAR ("varchar"),
  TEXT ("text"),
  INTEGER ("integer"),
  LONG ("bigint"),
  BOOLEAN ("boolean"),
  TIMESTAMP ("timestamp")
  ;

  private String mTypeName;

  private ColumnType (String name) {
    mTypeName = name;
  }

  @Override
  public String toString() {
    return mTypeName;
  }
}
