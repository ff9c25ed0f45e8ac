/*
 * Contract for reporting where, if anywhere, a cached key currently lives.
 */
package su.elreza.android.cache;

public interface CacheResolver {

    CacheLocation locate(String key);
}
