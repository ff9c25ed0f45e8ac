/*
 * Turns the refresh spinner on at the first global layout, then unregisters itself so later
 * layouts leave the spinner alone. removeOnGlobalLayoutListener exists from Jelly Bean on; older
 * versions use the deprecated removeGlobalOnLayoutListener.
 */
package ru.cynevan.android.ui.categories;

import android.os.Build;
import android.view.ViewTreeObserver;

class ShowRefreshOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final CategoryListActivity activity;

    ShowRefreshOnLayoutListener(CategoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.refreshLayout.setRefreshing(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.refreshLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            activity.refreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
