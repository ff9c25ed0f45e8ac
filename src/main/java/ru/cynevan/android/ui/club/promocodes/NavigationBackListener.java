/*
 * Toolbar navigation handler for the promocode details screen. A press finishes that activity,
 * just as its close button does.
 */
package ru.cynevan.android.ui.club.promocodes;

import android.view.View;

class NavigationBackListener implements View.OnClickListener {

    final PromocodeDetailsActivity activity;

    NavigationBackListener(PromocodeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
