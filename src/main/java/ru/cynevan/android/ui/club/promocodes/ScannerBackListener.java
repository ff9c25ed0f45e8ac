/*
 * Click handler for the scanner screen's back button. It finishes the activity without setting a
 * result, so the caller receives RESULT_CANCELED.
 */
package ru.cynevan.android.ui.club.promocodes;

import android.view.View;

class ScannerBackListener implements View.OnClickListener {

    final PromocodeScannerActivity activity;

    ScannerBackListener(PromocodeScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
