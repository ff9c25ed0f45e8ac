/*
 * Toolbar navigation handler for the promocode list screen. A press finishes the list activity.
 */
package ru.cynevan.android.ui.club.promocodes;

import android.view.View;

class ListBackListener implements View.OnClickListener {

    final PromocodesActivity activity;

    ListBackListener(PromocodesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
