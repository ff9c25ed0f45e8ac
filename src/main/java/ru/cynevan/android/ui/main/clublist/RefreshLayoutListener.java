/*
 * One-shot layout listener that setLoading attaches while the swipe layout has no width yet. On
 * the next layout pass it starts the spinner and removes itself, so later layouts do not restart
 * it. The removal call depends on the API level because removeOnGlobalLayoutListener exists only
 * from Jelly Bean on.
 */
package ru.cynevan.android.ui.main.clublist;

import android.os.Build;
import android.view.ViewTreeObserver;

class RefreshLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ClubsFragment fragment;

    RefreshLayoutListener(ClubsFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onGlobalLayout() {
        fragment.refreshLayout.setRefreshing(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fragment.refreshLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            //noinspection deprecation
            fragment.refreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
