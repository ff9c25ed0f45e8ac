/*
 * Receives broadcasts and, only for boot completed, asks the BillboardAlarmScheduler singleton to
 * set its repeating alarm again.
 */
package ru.cynevan.android.utils.scheduling_works;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Alarms do not survive a reboot, so after boot this re-arms the billboard alarm. Disabled in the
 * manifest; the club list enables it once the alarm is set and logout disables it again.
 */
public class SchedulingLauncher extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action that reaches this receiver is ignored.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            BillboardAlarmScheduler.getInstance(context).scheduleRepeating();
        }
    }
}
