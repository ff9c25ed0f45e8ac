package ru.cynevan.android.ui.club.promo_details;

import android.view.View;

import com.b.a.a_2;
import com.b.a.b_2;

/**
 * Used by fadeOut. It sets INVISIBLE in b, so the bar keeps its layout space but takes no touches.
 * The other callbacks do nothing.
 */
class HideAnimatorListener implements b_2 {
    final PromoDetailsActivity activity;
    final View view;

    HideAnimatorListener(PromoDetailsActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void a(a_2 animator) {
    }
    @Override
    public void b(a_2 animator) {
        view.setVisibility(View.INVISIBLE);
    }
    @Override
    public void c(a_2 animator) {

    }
    @Override
    public void d(a_2 animator) {

    }
}
