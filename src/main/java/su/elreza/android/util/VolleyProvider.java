/*
 * Builds fixed pools of three daemon threads named image-display. One pool is made when the class
 * loads and shared, and others are made on demand for owners that stop them.
 */
package su.elreza.android.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Executors for RequestManager.displayImage, which decodes disc-cached images on them.
 */
public class VolleyProvider {
    private static final int THREADS = 3;

    private static final ExecutorService executor = createExecutor();

    /**
     * The shared executor. It lives as long as the process; never shut it down.
     */
    public static ExecutorService getExecutor() {
        return executor;
    }

    /**
     * A new executor for one owner, which shuts it down itself (ImagePreviewActivity does in
     * onPause).
     */
    public static ExecutorService createExecutor() {
        return Executors.newFixedThreadPool(THREADS, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "image-display");
                // Daemon threads do not keep the JVM running at exit.
                thread.setDaemon(true);
                return thread;
            }
        });
    }
}
