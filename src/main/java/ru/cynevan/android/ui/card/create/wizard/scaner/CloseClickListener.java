/*
 * Finishes the given scanner activity on any click without setting a result; BaseScannerActivity
 * attaches it to its back button.
 */
package ru.cynevan.android.ui.card.create.wizard.scaner;

import android.view.View;

/**
 * Закрывает активность сканера по нажатию
 */
class CloseClickListener implements View.OnClickListener {

    final BaseScannerActivity activity;

    CloseClickListener(final BaseScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.finish();
    }
}
