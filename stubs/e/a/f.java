package e.a;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Stand-in for the camera scanner fragment of the barcode-scanner library that the shrunk build
 * names e.a.f (the library is unknown and not served; the camera is a device). It hosts the dm7
 * ZXingScannerView, which opens the camera while the fragment is resumed and decodes the preview
 * frames with zxing core; each decoded barcode goes to the handler set with {@link #a(a_2)}.
 * Decoding stops after a result until {@link #e()}.
 */
public class f extends Fragment implements ZXingScannerView.ResultHandler {

    private ZXingScannerView scannerView;

    private a_2 handler;

    /**
     * Sets the handler of decoded barcodes; may be called before the fragment is added.
     */
    public void a(a_2 handler) {
        this.handler = handler;
    }

    /**
     * Resumes decoding after a result.
     */
    public void e() {
        if (scannerView != null) {
            scannerView.resumeCameraPreview(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        scannerView = new ZXingScannerView(getActivity());
        return scannerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    public void onPause() {
        scannerView.stopCamera();
        super.onPause();
    }

    /**
     * Called by the scanner view with each decoded barcode.
     */
    @Override
    public void handleResult(Result result) {
        if (handler != null) {
            handler.a(result, null, 1f);
        }
    }
}
