/*
 * Animator listener that collapse() in PromoDetailsFragment attaches. It acts only when the
 * animation starts, limiting the promo text to two lines that end in an ellipsis.
 */
package ru.cynevan.android.ui.club.promo_details.fragment;

import android.text.TextUtils;

class CollapseTextListener implements com.nineoldandroids.animation.Animator.AnimatorListener {

    final PromoDetailsFragment fragment;

    CollapseTextListener(PromoDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
        // This is applied at the start rather than the end, so the text is already truncated while
        // the height animation runs.
        fragment.promoText.setMaxLines(2);
        fragment.promoText.setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {

    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
    }

    @Override
    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
    }
}
