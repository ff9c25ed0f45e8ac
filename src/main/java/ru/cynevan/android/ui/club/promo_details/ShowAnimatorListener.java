/*
 * Starts a fade-in by making the view VISIBLE as the alpha animation begins, so the rise from
 * transparent can be seen even on a view that HideAnimatorListener left INVISIBLE; end, cancel and
 * repeat events are ignored.
 */
package ru.cynevan.android.ui.club.promo_details;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class ShowAnimatorListener implements AnimatorListener {

    final PromoDetailsActivity activity;
    final View view;

    ShowAnimatorListener(PromoDetailsActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {

    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
