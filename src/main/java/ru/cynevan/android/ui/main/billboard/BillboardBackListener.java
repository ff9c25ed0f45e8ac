/*
 * Handles the navigation click on the single billboard screen: any click finishes BillbordActivity
 * and returns to the screen that started it.
 */
package ru.cynevan.android.ui.main.billboard;

import android.view.View;

class BillboardBackListener implements View.OnClickListener {
    final BillbordActivity activity;

    BillboardBackListener(BillbordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
