package com.c.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;

import java.io.File;

/**
 * STAND-IN for the app's image-cache configuration, which the shrunk build names com.c.a.b.b_2
 * (built by com.c.a.b.d_2). No Universal Image Loader release has this class: UIL's
 * ImageLoaderConfiguration has no public fields and needs a Context. It keeps the name the code
 * uses and only the members that su.elreza.android.cache, su.elreza.android.image.RequestManager
 * and the app read; the caches it holds are UIL 1.8.6 classes.
 */
public class b_2 {
    /**
     * Largest width and height of a loaded image; 0 lets the view's own size, or else the
     * screen's, decide (UIL ImageSizeUtils.defineTargetSizeForView).
     */
    public final int a;
    public final int b;
    /**
     * Format and quality of the bitmaps that the disc tier writes.
     */
    public final Bitmap.CompressFormat c;
    public final int d;
    /**
     * Memory tier, or null for none.
     */
    public final MemoryCacheAware<String, Bitmap> e;
    /**
     * Disc tier (knows the file of a key, and is told of each file written), or null for none.
     */
    public final DiscCacheAware f;
    /**
     * File names of the disc tier; must name files as f does.
     */
    public final FileNameGenerator g;
    /**
     * Directory the disc tier writes into.
     */
    public final File cacheDir;

    b_2(int maxWidth, int maxHeight, Bitmap.CompressFormat compressFormat, int compressQuality,
        MemoryCacheAware<String, Bitmap> memoryCache, DiscCacheAware discCache,
        FileNameGenerator fileNameGenerator, File cacheDir) {
        this.a = maxWidth;
        this.b = maxHeight;
        this.c = compressFormat;
        this.d = compressQuality;
        this.e = memoryCache;
        this.f = discCache;
        this.g = fileNameGenerator;
        this.cacheDir = cacheDir;
    }

    /**
     * The default: a memory tier only, no disc tier (there is no directory without a Context).
     */
    public static b_2 a() {
        return new d_2().a().b();
    }
}
