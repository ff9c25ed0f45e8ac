package ru.cynevan.android.ui.club.promo_details.fragment;

import android.view.ViewGroup;

import com.b.a.af;
import com.b.a.am;

/**
 * On each step, writes the Integer read from the animation into promoText's layout height, then
 * refreshes the background.
 */
class CollapseUpdateListener implements am {

    final PromoDetailsFragment fragment;

    CollapseUpdateListener(PromoDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(af animation) {
        Integer value = (Integer) animation.h();
        ViewGroup.LayoutParams layoutParams = fragment.promoText.getLayoutParams();
        layoutParams.height = value;
        fragment.promoText.setLayoutParams(layoutParams);

        fragment.refreshBackground();
    }
}
