package ru.cynevan.android.ui.club.promo_details.fragment;

import android.text.TextUtils;

/**
 * a clamps promoText to two lines ending in an ellipsis, and ExpandTextListener's b undoes this.
 * The other callbacks do nothing.
 */
class CollapseTextListener implements com.b.a.b_2 {

    final PromoDetailsFragment fragment;

    CollapseTextListener(PromoDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(com.b.a.a_2 animation) {
        fragment.promoText.setMaxLines(2);
        fragment.promoText.setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void b(com.b.a.a_2 animation) {

    }

    @Override
    public void c(com.b.a.a_2 animation) {
    }

    @Override
    public void d(com.b.a.a_2 animation) {
    }
}
