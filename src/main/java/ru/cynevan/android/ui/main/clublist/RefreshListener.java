package ru.cynevan.android.ui.main.clublist;

import android.support.v4.widget.br;

/**
 * Pull-to-refresh goes through loadRemote, so its loading guard still applies.
 */
class RefreshListener implements br {
    final ClubsFragment fragment;

    RefreshListener(ClubsFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void a() {
        fragment.loadRemote();
    }
}
