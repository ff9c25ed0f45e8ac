package ru.cynevan.android.ui.club.details;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Attaches the fragment as scroll listener on the first touch. It attaches again when the stored
 * ViewTreeObserver is no longer alive.
 */
class ScrollTouchListener implements View.OnTouchListener {
    private ViewTreeObserver observer;
    final ClubFragment fragment;
    ScrollTouchListener(final ClubFragment clubFragment) {
        this.fragment = clubFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (observer == null) {
            observer = fragment.scrollView.getViewTreeObserver();
            observer.addOnScrollChangedListener(fragment);
        } else if (!observer.isAlive()) {
            // A dead observer takes no calls; its listeners went over to the live one, so the
            // listener is taken off there before it is added once.
            observer = fragment.scrollView.getViewTreeObserver();
            observer.removeOnScrollChangedListener(fragment);
            observer.addOnScrollChangedListener(fragment);
        }
        // Returning false leaves the touch to the ScrollView, so scrolling still works.
        return false;
    }
}
