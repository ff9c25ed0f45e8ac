package su.elreza.android.orm.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Indicates the entity property (field) is column that stored in database.
 * List of types of columns:
 * <ul>
 *   <li>{@link ColumnType#INTEGER INTEGER} - to handle java type int</li>
 *   <li>{@link ColumnType#LONG LONG} - to handle java type long</li>
 *   <li>{@link ColumnType#VARCHAR VARCHAR} - to handle java type {@link String String} as varchar</li>
 *   <li>{@link ColumnType#TEXT TEXT} - to handle java type {@link String String} as text</li>
 *   <li>{@link ColumnType#BOOLEAN BOOLEAN} - to handle java type {@link Boolean Boolean}</li>
 *   <li>{@link ColumnType#TIMESTAMP TIMESTAMP} - timestamp column</li>
 * </ul>
 *
 * @see ColumnType
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
  /**
   * The name of the column.
   *
   * @return the name of the table column
   */
  String name() default "";

  /**
   * The type of the column.
   *
   * @return {@link ColumnType}
   * @see ColumnType
   */
  ColumnType type() default ColumnType.TEXT;

  /**
   * The column is primary key (or part of it) of the table in database.
   *
   * @return boolean
   */
  boolean primaryKey() default false;

  /**
   * Indicates that the table field in database must be unique.
   *
   * @return boolean
   */
  boolean unique() default false;

  /**
   * Per-field index flag, off by default. Table.indexes can also name indexed columns.
   */
  boolean indexed () default false;

  /**
   * The column is created with a NOT NULL constraint.
   *
   * @return boolean
   */
  boolean notNull() default false;

  /**
   * The primary key column is created with AUTOINCREMENT, so deleted ids are never reused.
   *
   * @return boolean
   */
  boolean autoIncrement() default false;
}
