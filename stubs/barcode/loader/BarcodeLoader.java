package barcode.loader;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Stand-in for the barcode drawing library's barcode.loader.BarcodeLoader, which is not served.
 * Draws the code with zxing's writers into the view at its laid-out size, then runs the callback.
 */
public final class BarcodeLoader {

    private BarcodeLoader() {
    }

    /**
     * Called once the view is laid out. A format zxing cannot write (or none), or contents that
     * do not fit the format, leave the view as it was and the callback is not run: there is no
     * picture to pass on. Otherwise the callback runs on the view's thread after the picture is
     * set.
     */
    public static void load(BarcodeFormat format, ImageView target, String contents, Runnable onLoaded) {
        if (format == null) {
            return;
        }
        int width = Math.max(target.getWidth(), 1);
        int height = Math.max(target.getHeight(), 1);
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(contents, format, width, height);
        } catch (WriterException | IllegalArgumentException e) {
            return;
        }
        int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, matrix.getWidth(), 0, 0, matrix.getWidth(), matrix.getHeight());
        target.setImageBitmap(bitmap);
        target.post(onLoaded);
    }
}
