/*
 * Callback passed to BarcodeLoader.load. It copies the barcode view's drawing cache into an
 * ARGB_8888 bitmap and stores that bitmap in the image cache under the card's local URL, which
 * BarcodeLayoutListener and the barcode preview both check.
 */
package ru.cynevan.android.ui.club.details;

import android.graphics.Bitmap;

class BarcodeCacheTask implements Runnable {
    final BarcodeLayoutListener owner;
    final String localUrl;

    BarcodeCacheTask(BarcodeLayoutListener owner, String localUrl) {
        this.owner = owner;
        this.localUrl = localUrl;
    }

    @Override
    public void run() {
        owner.fragment.barcodeView.setDrawingCacheEnabled(true);
        owner.fragment.barcodeView.buildDrawingCache(true);
        owner.fragment.getNetworkManager().getImageCache().putBitmap(localUrl,
                owner.fragment.barcodeView.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false));
        owner.fragment.barcodeView.setDrawingCacheEnabled(false);
    }
}
