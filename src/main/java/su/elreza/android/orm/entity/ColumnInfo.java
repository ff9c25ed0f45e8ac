/*
 * Pairs a column name with its ColumnType as one immutable descriptor.
 */
package su.elreza.android.orm.entity;

public class ColumnInfo {
  public final String name;
  public final ColumnType type;

  public ColumnInfo (String name, ColumnType type) {
    this.name = name;
    this.type = type;
  }
}
