/*
 * Delegates a key's location lookup to whichever resolver is passed in.
 */
package su.elreza.android.cache;

public class CacheLookup {

    public static CacheLocation resolve(CacheResolver resolver, String key) {
        return resolver.locate(key);
    }
}
