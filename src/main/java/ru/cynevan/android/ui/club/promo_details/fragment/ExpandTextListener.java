/*
 * Animator listener that expand() in PromoDetailsFragment attaches. It acts only when the
 * animation ends, removing the line limit and the ellipsis so the promo text can show in full.
 */
package ru.cynevan.android.ui.club.promo_details.fragment;

class ExpandTextListener implements com.nineoldandroids.animation.Animator.AnimatorListener {

    final PromoDetailsFragment fragment;

    ExpandTextListener(PromoDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        // This is done at the end, not the start, so the full text appears only once the height
        // animation has reached its target.
        fragment.promoText.setMaxLines(Integer.MAX_VALUE);
        fragment.promoText.setEllipsize(null);
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
    }

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
    }
}
