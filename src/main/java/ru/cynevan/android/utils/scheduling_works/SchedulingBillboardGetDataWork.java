/*
 * Receives the alarm broadcast and starts a billboard load through the shared ApiClient, passing a
 * callback that announces successful updates locally.
 */
package ru.cynevan.android.utils.scheduling_works;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ru.cynevan.android.api.ApiClient;

public class SchedulingBillboardGetDataWork extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ApiClient apiClient = ApiClient.getInstance();
        apiClient.loadBillboard(new BillboardUpdateCallback(this, context));
    }

}
