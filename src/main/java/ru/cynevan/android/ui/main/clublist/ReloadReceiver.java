/*
 * Receives the local billboard_update broadcast that ClubsFragment registers it for while resumed.
 * Each broadcast restarts and forces the billboard loader (210794), which refreshes the ticker.
 */
package ru.cynevan.android.ui.main.clublist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ReloadReceiver extends BroadcastReceiver {
    final ClubsFragment fragment;

    ReloadReceiver(ClubsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override public void onReceive(Context context, Intent intent) {
        fragment.getLoaderManager().restartLoader(210794, null, fragment).forceLoad();
    }
}
