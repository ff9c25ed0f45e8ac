/*
 * An immutable holder of three values that a background image read sends inside a Message; it has
 * no behaviour of its own.
 */
package su.elreza.android.image.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * What a CachedImageDisplayTask hands to the main thread: the view, the key it was tagged with
 * when the load started, and the bitmap read for that key (null if none).
 */
public class ImageMessage {
    public final ImageView view;
    public final String key;
    public final Bitmap bitmap;

    public ImageMessage(ImageView view, String key, Bitmap bitmap) {
        this.view = view;
        this.key = key;
        this.bitmap = bitmap;
    }
}
