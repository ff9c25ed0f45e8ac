/*
 * Per-frame update listener that collapse() attaches. Each animated integer becomes the promo
 * text's layout height, and then the fragment refreshes its background so it keeps up with the
 * resized text.
 */
package ru.cynevan.android.ui.club.promo_details.fragment;

import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

class CollapseUpdateListener implements AnimatorUpdateListener {

    final PromoDetailsFragment fragment;

    CollapseUpdateListener(PromoDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Integer value = (Integer) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = fragment.promoText.getLayoutParams();
        layoutParams.height = value;
        // setLayoutParams is called again after the params are edited, so the view requests a new
        // layout with the new height.
        fragment.promoText.setLayoutParams(layoutParams);

        fragment.refreshBackground();
    }
}
