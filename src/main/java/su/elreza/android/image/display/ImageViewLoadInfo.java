/*
 * A listener for one view and one url that Volley's ImageLoader calls once at once and again when
 * the load ends. Both callbacks first compare the view's tag with realUrl and do nothing if it
 * changed.
 */
package su.elreza.android.image.display;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Puts what the image loader delivers into the view, as long as the view is still tagged with
 * the key of this load (a reused list row may have moved on to another image). A resource id of
 * 0 means no placeholder.
 */
public class ImageViewLoadInfo implements ImageLoader.ImageListener {
    private final ImageView view;
    private final int defaultImageId;
    private final int errorImageId;
    private final String realUrl;

    public ImageViewLoadInfo(ImageView view, int defaultImageId, int errorImageId, String realUrl) {
        this.view = view;
        this.defaultImageId = defaultImageId;
        this.errorImageId = errorImageId;
        this.realUrl = realUrl;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // A stale answer sets neither the bitmap nor the placeholder, so a view now showing
        // another url keeps it.
        if (!realUrl.equals(view.getTag())) {
            return;
        }
        Bitmap bitmap = response.getBitmap();
        // The immediate call carries a null bitmap while the image is not cached yet. The later
        // call brings the bitmap.
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else if (defaultImageId != 0) {
            // still loading
            view.setImageResource(defaultImageId);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Without an error image the view keeps whatever it showed, such as the placeholder.
        if (errorImageId != 0 && realUrl.equals(view.getTag())) {
            view.setImageResource(errorImageId);
        }
    }
}
