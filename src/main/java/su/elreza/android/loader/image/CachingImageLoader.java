/*
 * Subclasses Volley's ImageLoader only to expose its cache key, so this key must stay equal to the
 * one the superclass builds internally or cache lookups miss.
 */
package su.elreza.android.loader.image;

import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

/**
 * Volley's ImageLoader with its cache key made public, so that a caller can ask the cache about
 * an image before loading it (RequestManager.displayImage).
 */
public class CachingImageLoader extends ImageLoader {

    public CachingImageLoader(RequestQueue queue, ImageCache imageCache) {
        super(queue, imageCache);
    }

    /**
     * The key under which get(url, listener, maxWidth, maxHeight) files the bitmap in the
     * ImageCache: Volley builds it from the sizes, the CENTER_INSIDE scale type that this get
     * uses, and the url.
     */
    public static String getCacheKey(String url, int maxWidth, int maxHeight) {
        // For url u at 200 by 100 this gives "#W200#H100#S" followed by the scale type's ordinal
        // and then u. The 12 is only the builder's starting capacity.
        return new StringBuilder(url.length() + 12)
                .append("#W").append(maxWidth)
                .append("#H").append(maxHeight)
                .append("#S").append(ImageView.ScaleType.CENTER_INSIDE.ordinal())
                .append(url)
                .toString();
    }
}
