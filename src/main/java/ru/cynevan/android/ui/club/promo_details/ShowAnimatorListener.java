package ru.cynevan.android.ui.club.promo_details;

import android.view.View;

import com.b.a.a_2;
import com.b.a.b_2;

/**
 * Used by fadeIn. It sets VISIBLE in a so the bar shows as its alpha rises to 1. The other
 * callbacks do nothing.
 */
class ShowAnimatorListener implements b_2 {

    final PromoDetailsActivity activity;
    final View view;

    ShowAnimatorListener(PromoDetailsActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void a(a_2 animator) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void b(a_2 animator) {

    }

    @Override
    public void c(a_2 animator) {

    }

    @Override
    public void d(a_2 animator) {

    }
}
