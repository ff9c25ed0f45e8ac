/*
 * Pull-to-refresh handler. It disables the categories button and starts a profile load through the
 * activity's shared request listener, whose completion re-enables it.
 */
package ru.cynevan.android.ui.card.create;

import android.support.v4.widget.SwipeRefreshLayout;

import ru.cynevan.android.api.ApiClient;

class AddCardRefreshListener implements SwipeRefreshLayout.OnRefreshListener{

    final AddCardActivity activity;

    AddCardRefreshListener(AddCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.setCategoriesEnabled(false);
        ApiClient.getInstance().loadProfile(activity.requestListener);
    }
}
