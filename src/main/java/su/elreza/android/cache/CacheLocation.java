/*
 * Names the three places a cache lookup can report for a key.
 */
package su.elreza.android.cache;

public enum CacheLocation {
    IN_MEMORY,
    ON_DISC,
    NOT_CACHED
}
