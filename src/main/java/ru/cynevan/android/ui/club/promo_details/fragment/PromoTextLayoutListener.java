/*
 * Records the promo text's height after its first layout in the fragment's expandedHeight field,
 * which the fragment reads later.
 */
package ru.cynevan.android.ui.club.promo_details.fragment;

import android.os.Build;
import android.view.ViewTreeObserver;

/**
 * Runs once, on the first layout of the promo text, which the layout clamps to two lines: that
 * height is the one collapse() animates back to. It then unregisters itself.
 */
class PromoTextLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final PromoDetailsFragment fragment;

    PromoTextLayoutListener(PromoDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Read on the first layout pass only; because the listener then removes itself, later size
        // changes of the text do not overwrite this value.
        fragment.expandedHeight = fragment.promoText.getHeight();
        // removeOnGlobalLayoutListener exists from API 16; older versions have the deprecated name.
        if (Build.VERSION.SDK_INT < 16) {
            //noinspection deprecation
            fragment.promoText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            // Removing the listener here is what makes it run once; otherwise every layout pass
            // would store a new height.
            fragment.promoText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
