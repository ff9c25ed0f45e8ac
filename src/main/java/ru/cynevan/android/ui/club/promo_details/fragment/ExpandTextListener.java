package ru.cynevan.android.ui.club.promo_details.fragment;

/**
 * b lifts the two-line limit and ellipsis that CollapseTextListener sets, so the full text shows.
 * The other callbacks do nothing.
 */
class ExpandTextListener implements com.b.a.b_2 {

    final PromoDetailsFragment fragment;

    ExpandTextListener(PromoDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(com.b.a.a_2 animation) {

    }

    @Override
    public void b(com.b.a.a_2 animation) {
        fragment.promoText.setMaxLines(Integer.MAX_VALUE);
        fragment.promoText.setEllipsize(null);
    }

    @Override
    public void c(com.b.a.a_2 animation) {
    }

    @Override
    public void d(com.b.a.a_2 animation) {
    }
}
