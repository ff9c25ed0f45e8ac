/*
 * Reads the @Table and @Column annotations of an entity class by reflection and turns them into
 * SQLite statement strings. OrmHelper runs createTable and createIndexes when it creates the
 * database. Nothing is cached, so each call reflects on the class again.
 */
package su.elreza.android.orm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import su.elreza.android.orm.entity.Column;
import su.elreza.android.orm.entity.Table;

/**
 * Builds SQL from an entity class: the table is named by its @Table, the columns by its fields'
 * @Column, in field order. Each method gives one statement for SQLiteDatabase.execSQL.
 */
public final class TableSql {

  private TableSql () {
  }

  /**
   * For example "CREATE TABLE IF NOT EXISTS tb_gift (_id integer PRIMARY KEY, club_id integer,
   * name text)". Table.uniqueColumns adds no constraint: the tables listing one keep several rows
   * per value (a user's cards, a club's slides), and a UNIQUE there would make inserts fail.
   */
  public static String createTable (Class<?> entity) {
    // IF NOT EXISTS makes running this against an existing table do nothing rather than fail.
    final StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
            .append(tableName(entity)).append(" (");
    // The delimiter is empty for the first column and ", " afterwards, so no comma leads the list.
    String delimiter = "";
    for (Column column : columns(entity)) {
      // The type is written as the annotation gives it, e.g. "integer" or "text".
      sql.append(delimiter).append(column.name()).append(" ").append(column.type());
      if (column.primaryKey())
        sql.append(" PRIMARY KEY");
      // AUTOINCREMENT follows PRIMARY KEY here, and SQLite accepts it only on an INTEGER PRIMARY
      // KEY.
      if (column.autoIncrement())
        sql.append(" AUTOINCREMENT");
      if (column.notNull())
        sql.append(" NOT NULL");
      // A primary key is unique already.
      if (column.unique() && !column.primaryKey())
        sql.append(" UNIQUE");
      delimiter = ", ";
    }
    return sql.append(")").toString();
  }

  public static String dropTable (Class<?> entity) {
    return "DROP TABLE IF EXISTS " + tableName(entity);
  }

  /**
   * One "CREATE INDEX IF NOT EXISTS <table>_<column>_idx" per column flagged indexed or named in
   * Table.indexes, primary keys left out.
   */
  static List<String> createIndexes (Class<?> entity) {
    final String table = tableName(entity);
    // The set merges a column that is both flagged and listed in Table.indexes into one index, and
    // keeps first-seen order.
    final Set<String> indexed = new LinkedHashSet<String>();
    for (Column column : columns(entity)) {
      if (column.indexed() && !column.primaryKey())
        indexed.add(column.name());
    }
    // These names are added as written, without the primary-key filter above.
    for (String name : entity.getAnnotation(Table.class).indexes()) {
      indexed.add(name);
    }
    final List<String> result = new ArrayList<String>();
    for (String name : indexed) {
      // For example, table tb_gift and column club_id give "CREATE INDEX IF NOT EXISTS
      // tb_gift_club_id_idx ON tb_gift (club_id)".
      result.add("CREATE INDEX IF NOT EXISTS " + table + "_" + name + "_idx ON " + table
              + " (" + name + ")");
    }
    return result;
  }

  private static String tableName (Class<?> entity) {
    // A class without @Table gets null from getAnnotation, and this throws NullPointerException.
    return entity.getAnnotation(Table.class).name();
  }

  private static List<Column> columns (Class<?> entity) {
    final List<Column> result = new ArrayList<Column>();
    // Only the class's own fields count, not inherited ones, and columns follow the order
    // getDeclaredFields returns.
    for (Field field : entity.getDeclaredFields()) {
      final Column column = field.getAnnotation(Column.class);
      if (column != null)
        result.add(column);
    }
    return result;
  }
}
