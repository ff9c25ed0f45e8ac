package ru.cynevan.android.ui.card.create;

import android.support.v4.widget.br;

import ru.cynevan.android.api.ApiClient;

/**
 * Pull-to-refresh handler. The category button stays disabled until the request finishes.
 */
class AddCardRefreshListener implements br{

    final AddCardActivity activity;

    AddCardRefreshListener(AddCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.setCategoriesEnabled(false);
        ApiClient.getInstance().loadProfile(activity.requestListener);
    }
}
