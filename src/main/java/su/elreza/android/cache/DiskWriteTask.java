/*
 * Writes one key and bitmap pair into a tiered cache's disk layer on a background-priority thread.
 */
package su.elreza.android.cache;

import android.graphics.Bitmap;
import android.os.Process;

class DiskWriteTask implements Runnable {
    final TieredImageCache cache;
    private String key;
    private Bitmap bitmap;

    public DiskWriteTask(TieredImageCache tieredCache, final String key, final Bitmap value) {
        cache = tieredCache;
        this.key = key;
        this.bitmap = value;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        // Locks the shared disk cache so that tasks running in parallel pool threads write one at
        // a time.
        synchronized (cache.diskCache) {
            cache.diskCache.putBitmap(key, bitmap);
        }
    }
}
