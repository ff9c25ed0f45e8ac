/*
 * Completes a fade-out by setting the view INVISIBLE once the alpha animation ends, so the view
 * keeps its layout space; start, cancel and repeat events are ignored. ShowAnimatorListener does
 * the reverse at the start of a fade-in.
 */
package ru.cynevan.android.ui.club.promo_details;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class HideAnimatorListener implements AnimatorListener {
    final PromoDetailsActivity activity;
    final View view;

    HideAnimatorListener(PromoDetailsActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
    @Override
    public void onAnimationEnd(Animator animator) {
        view.setVisibility(View.INVISIBLE);
    }
    @Override
    public void onAnimationCancel(Animator animator) {

    }
    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
