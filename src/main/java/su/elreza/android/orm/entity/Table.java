package su.elreza.android.orm.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Indicates the entity class is table that stored in database.
 *
 * @param name The name of the table.
 * @param indexes Contains array of names of table columns for indexes or empty array.
 * @param uniqueColumns Contains array of names of table columns for unique constraints or empty array.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
  /**
   * The name defaults to an empty string. indexes and uniqueColumns default to empty arrays, never
   * null, so callers can iterate them directly.
   */
  String name() default "";
  String[] indexes() default {};
  String[] uniqueColumns() default {};
}
