package e.a;

import android.graphics.Bitmap;

import com.google.zxing.Result;

/**
 * Stand-in for the decode callback of the barcode-scanner fragment library that the shrunk build
 * names e.a.* (the library is unknown and not served). The scanner fragment {@link f} calls it with
 * each decoded barcode.
 */
public interface a_2 {

    /**
     * A barcode was decoded. The stand-in has no camera frame to hand on: barcode is null and
     * scaleFactor is 1.
     */
    void a(Result rawResult, Bitmap barcode, float scaleFactor);
}
