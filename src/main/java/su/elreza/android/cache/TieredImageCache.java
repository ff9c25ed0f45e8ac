package su.elreza.android.cache;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;
import com.nostra13.universalimageloader.core.assist.deque.LIFOLinkedBlockingDeque;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Memory tier in front of a disc tier. Each tier is built only when its config field is non-null;
 * with both absent, get returns null and put stores nothing.
 */
public class TieredImageCache implements ImageLoader.ImageCache, CacheResolver {

    private com.c.a.b.b_2 config;
    private MemoryImageCache memoryCache;
    DiskImageCache diskCache;
    /**
     * With no core threads, idle writers end after 10 s; at most 20 exist at once.
     */
    private ExecutorService executor =
            new ThreadPoolExecutor(0, 20, 10L, TimeUnit.SECONDS, new LIFOLinkedBlockingDeque<Runnable>());


    public TieredImageCache(com.c.a.b.b_2 config) {
        this.config = config;

        if (this.config.e != null) {
            memoryCache = new MemoryImageCache(this.config);
        }

        if (this.config.f != null) {
            diskCache = new DiskImageCache(this.config);
        }
    }

    /**
     * Returns the bitmap in the cache specified by the key from memory, if exists. If not
     * then it returns from disc, if exists.
     *
     * @param key The key of the bitmap to return
     * @return The bitmap from cache or disc, if not null
     */
    @Override
    public synchronized Bitmap getBitmap(final String key) {
        Bitmap bitmap = null;
        if (memoryCache != null) {
            bitmap = memoryCache.getBitmap(key);
        }
        // Disc is read only on a memory miss, and a disc hit is copied into memory.
        if (bitmap == null && diskCache != null) {
            bitmap = diskCache.getBitmap(key);
            // Put the bitmap in memory so subsequent calls skip the disc
            if (bitmap != null && memoryCache != null) {
                memoryCache.putBitmap(key, bitmap);
            }
        }

        return bitmap;
    }

    /**
     * Put the value in the cache and disc.
     *
     * @param key   They key to use
     * @param value The value to cache
     */
    @Override
    public synchronized void putBitmap(final String key, final Bitmap value) {
        if (memoryCache != null) {
            memoryCache.putBitmap(key, value);
        }
        // The disc write happens later on the executor, so a disc-only cache may report NOT_CACHED
        // right after putBitmap.
        if (diskCache != null) {
            executor.execute(new DiskWriteTask(this, key, value));
        }
    }

    @Override
    public CacheLocation locate(String key) {
        CacheLocation location = CacheLocation.NOT_CACHED;

        if (memoryCache != null) {
            location = memoryCache.locate(key);
        }

        // Memory wins: a key held in both tiers reports IN_MEMORY.
        if (location == CacheLocation.NOT_CACHED && diskCache != null) {
            location = diskCache.locate(key);
        }

        return location;
    }
}
