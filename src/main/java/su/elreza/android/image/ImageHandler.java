/*
 * Handler that sets bitmaps, posted as ImageMessage objects, on their target ImageViews. It runs
 * on the thread whose looper it was created with.
 */
package su.elreza.android.image;

import android.os.Handler;
import android.os.Message;

import su.elreza.android.image.display.ImageMessage;

class ImageHandler extends Handler {
    final RequestManager manager;

    ImageHandler(RequestManager requestManager) {
        this.manager = requestManager;
    }

    @Override
    public void handleMessage(final Message msg) {
        // Messages with any other what code are dropped silently.
        if (msg.what == 1) {
            final ImageMessage message = (ImageMessage) msg.obj;
            // only set the bitmap if the view still shows the same image
            if (message.bitmap != null && message.key.equals(message.view.getTag())) {
                message.view.setImageBitmap(message.bitmap);
            }
        }
    }
}
