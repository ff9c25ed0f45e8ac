/*
 * On a swipe-to-refresh gesture, asks the shared ApiClient instance to reload categories and
 * passes the activity's responseListener to receive the result.
 */
package ru.cynevan.android.ui.categories;

import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;

import ru.cynevan.android.api.ApiClient;

class RefreshListener implements OnRefreshListener {

    final CategoryListActivity activity;

    RefreshListener(CategoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        ApiClient.getInstance().loadCategories(activity.responseListener);
    }
}
