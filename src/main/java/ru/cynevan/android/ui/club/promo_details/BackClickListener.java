/*
 * Toolbar navigation handler that closes the promo details screen by finishing its activity.
 */
package ru.cynevan.android.ui.club.promo_details;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final PromoDetailsActivity activity;

    BackClickListener(final PromoDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
