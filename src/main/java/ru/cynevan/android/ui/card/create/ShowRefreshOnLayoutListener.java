/*
 * One-shot layout listener used when refreshIfStale runs before the swipe layout has a size. On
 * the first global layout it turns the spinner on, then removes itself so later layouts do not
 * turn it on again.
 */
package ru.cynevan.android.ui.card.create;

import android.os.Build;
import android.view.ViewTreeObserver;

class ShowRefreshOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{

    final AddCardActivity activity;

    ShowRefreshOnLayoutListener(AddCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.refresher.setRefreshing(true);
        // removeOnGlobalLayoutListener exists from API 16; older versions only have the deprecated
        // removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= 16) {
            activity.refresher.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            //noinspection deprecation
            activity.refresher.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
