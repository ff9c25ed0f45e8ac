/*
 * Closes the promo list screen by finishing the PromoListActivity passed in, when the toolbar's
 * navigation icon is tapped.
 */
package ru.cynevan.android.ui.club.promos;

import android.view.View;

class NavigationClickListener implements View.OnClickListener {

    final PromoListActivity activity;

    NavigationClickListener(PromoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
