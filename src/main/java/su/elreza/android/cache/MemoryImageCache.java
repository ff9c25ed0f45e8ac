package su.elreza.android.cache;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

/**
 * Wraps config.e; get and put are synchronized on this instance.
 */
public class MemoryImageCache implements ImageLoader.ImageCache, CacheResolver {
    private com.c.a.b.b_2 config;


    public MemoryImageCache(com.c.a.b.b_2 config) {
        this.config = config;
    }

    /**
     * Returns the bitmap in cache specified by the key
     *
     * @param key The key for the image to return
     */
    @Override
    public synchronized Bitmap getBitmap(final String key) {
        return this.config.e.get(key);
    }

    /**
     * Writes the Bitmap to the cache
     *
     * @param key   The key to use to store the item
     * @param value The bitmap to be cached
     */
    @Override
    public synchronized void putBitmap(final String key, final Bitmap value) {
        config.e.put(key, value);
    }

    @Override
    public CacheLocation locate(String key) {
        // Any non-null bitmap stored under the key counts as IN_MEMORY.
        return (config.e.get(key) != null) ? CacheLocation.IN_MEMORY : CacheLocation.NOT_CACHED;
    }
}
