/*
 * Runs on a worker thread to read one bitmap by key from the image cache. It sends the bitmap,
 * with the view and key, to the handler's thread as a message.
 */
package su.elreza.android.image.display;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import su.elreza.android.image.RequestManager;

/**
 * Reads an image that the cache holds on disc off the main thread, then sends it to the handler
 * (RequestManager's ImageHandler) as a what == 1 message carrying an ImageMessage. The image
 * cache copies the disc hit into memory on the way.
 */
public class CachedImageDisplayTask implements Runnable {
    private final Handler handler;
    private final ImageView view;
    private final String key;

    public CachedImageDisplayTask(Handler handler, ImageView view, String key) {
        this.handler = handler;
        this.view = view;
        this.key = key;
    }

    @Override
    public void run() {
        Bitmap bitmap = RequestManager.getInstance().getImageCache().getBitmap(key);
        // obtainMessage ties the message to this handler and sendToTarget queues it there, so the
        // view is only touched on the handler's thread.
        handler.obtainMessage(1, new ImageMessage(view, key, bitmap)).sendToTarget();
    }
}
