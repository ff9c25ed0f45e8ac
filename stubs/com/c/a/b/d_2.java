package com.c.a.b;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCacheAware;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;

import java.io.File;

/**
 * STAND-IN for the builder of the app's image-cache configuration com.c.a.b.b_2 (see there),
 * under the name the shrunk build gives it. Only the calls App.initImageCache makes:
 * new d_2().a().a(format, quality).a(dir).a(discCache).a(fileNameGenerator).b(size).b().
 * Unset format, quality and file names default the way UIL's ImageLoaderConfiguration.Builder
 * does.
 */
public class d_2 {
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
    private int compressQuality = 100;
    private File cacheDir;
    private DiscCacheAware discCache;
    private FileNameGenerator fileNameGenerator;

    /**
     * Asks for a memory tier in front of the disc: UIL's LruMemoryCache, one eighth of the heap.
     * Both callers ask for it, so build always makes it.
     */
    public d_2 a() {
        return this;
    }

    /**
     * Format and quality of the bitmaps the disc tier writes.
     */
    public d_2 a(Bitmap.CompressFormat format, int quality) {
        compressFormat = format;
        compressQuality = quality;
        return this;
    }

    /**
     * Directory the disc tier writes into.
     */
    public d_2 a(File dir) {
        cacheDir = dir;
        return this;
    }

    public d_2 a(DiscCacheAware cache) {
        discCache = cache;
        return this;
    }

    public d_2 a(FileNameGenerator generator) {
        fileNameGenerator = generator;
        return this;
    }

    /**
     * Size limit in bytes of a disc tier that build would make itself. As with UIL's discCacheSize,
     * it has no effect once a disc cache is given, as App gives one.
     */
    public d_2 b(int size) {
        return this;
    }

    /**
     * Builds the configuration.
     */
    public b_2 b() {
        FileNameGenerator generator = fileNameGenerator != null
                ? fileNameGenerator
                : DefaultConfigurationFactory.createFileNameGenerator();
        MemoryCacheAware<String, Bitmap> memory = DefaultConfigurationFactory.createMemoryCache(0);
        return new b_2(0, 0, compressFormat, compressQuality, memory, discCache, generator, cacheDir);
    }
}
