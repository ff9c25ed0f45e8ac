/*
 * Pull-to-refresh handler that calls loadRemote, which ignores the swipe while a refresh is
 * running.
 */
package ru.cynevan.android.ui.main.clublist;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ClubsFragment fragment;

    RefreshListener(ClubsFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onRefresh() {
        fragment.loadRemote();
    }
}
