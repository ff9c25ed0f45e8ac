/*
 * Refreshes the fragment's promo cell when an updatePromoAction broadcast arrives; the isAdded
 * check skips the refresh while the fragment is detached and has no view.
 */
package ru.cynevan.android.ui.club.details;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ru.cynevan.android.BroadcastEvents;

class ClubUpdateReceiver extends BroadcastReceiver {
    final ClubFragment fragment;

    ClubUpdateReceiver(ClubFragment clubFragment) {
        super();
        this.fragment = clubFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (BroadcastEvents.updatePromoAction.equals(action) && fragment.isAdded()) {
            fragment.updatePromo(fragment.getView());
        }
    }
}
