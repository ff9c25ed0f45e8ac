/*
 * Receiver that BillboardListActivity registers for "billboard_update". Each intent it receives
 * starts a new billboard load through loadBillboards, which shows the progress overlay again.
 */
package ru.cynevan.android.ui.main.billboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BillboardUpdateReceiver extends BroadcastReceiver {
    final BillboardListActivity activity;

    BillboardUpdateReceiver(BillboardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.loadBillboards();
    }
}
