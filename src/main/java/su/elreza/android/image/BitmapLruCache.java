/*
 * Memory-only Volley image cache backed by Android's LruCache, where the capacity counts kilobytes
 * of bitmap data rather than entries.
 */
package su.elreza.android.image;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

@TargetApi(12)
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
    final RequestManager manager;

    @Override
    protected int sizeOf(String key, Bitmap value) {
        String imageKey = (String) key;
        Bitmap cachedBitmap = (Bitmap) value;
        return getBitmapSize(imageKey, cachedBitmap);
    }


    public BitmapLruCache(RequestManager requestManager, int maxSize) {
        super(maxSize);
        this.manager = requestManager;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }

    // size of the bitmap in kilobytes
    protected int getBitmapSize(String key, Bitmap bitmap) {
        // Row bytes times height gives the pixel buffer size: 1000 rows of 4000 bytes is 4,000,000
        // bytes, or 3906 KB after integer division, so a bitmap under 1 KB counts as 0.
        return (bitmap.getRowBytes() * bitmap.getHeight()) / 1024;
    }

}
