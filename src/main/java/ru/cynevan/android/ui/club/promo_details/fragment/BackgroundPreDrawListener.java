/*
 * Runs once before the background image view first draws: it builds the view's drawing cache and
 * then asks the fragment to refresh its background from that cache.
 */
package ru.cynevan.android.ui.club.promo_details.fragment;

import android.view.ViewTreeObserver;

class BackgroundPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final PromoDetailsFragment fragment;

    BackgroundPreDrawListener(PromoDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreDraw() {
        // The listener removes itself first, so later frames do not repeat this work. Returning
        // true lets the pending draw go ahead.
        fragment.background.getViewTreeObserver().removeOnPreDrawListener(this);
        fragment.background.buildDrawingCache();
        fragment.refreshBackground();
        return true;
    }
}
