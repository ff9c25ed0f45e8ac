/*
 * Arms and cancels a repeating wake-up alarm that broadcasts to SchedulingBillboardGetDataWork. A
 * single application-wide instance holds the PendingIntent. On construction it only looks up an
 * existing matching PendingIntent with FLAG_NO_CREATE, so isScheduled reports whether an earlier
 * arming is still present. scheduleRepeating and cancel then keep that field current.
 */
package ru.cynevan.android.utils.scheduling_works;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Scheduler Actions on AlarmManager
 */
public class BillboardAlarmScheduler {

    private static BillboardAlarmScheduler instance;

    private Context context;
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;

    synchronized public static BillboardAlarmScheduler getInstance(Context context) {
        if (instance == null) {
            // Holding the application context keeps the singleton from pinning whichever Activity
            // or Service called first.
            instance = new BillboardAlarmScheduler(context.getApplicationContext());
        }

        return instance;
    }

    private BillboardAlarmScheduler(Context context) {
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, SchedulingBillboardGetDataWork.class);
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
    }

    public boolean isScheduled() {
        return pendingIntent != null;
    }

    public void scheduleRepeating() {
        // First run one minute from now, then update at intervals of two days
        Intent intent = new Intent(context, SchedulingBillboardGetDataWork.class);
        // FLAG_CANCEL_CURRENT discards any existing matching PendingIntent before creating a new
        // one, so repeated calls replace the alarm instead of adding a second.
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // ELAPSED_REALTIME_WAKEUP counts from boot including sleep and wakes the device; 172800000
        // ms = 2 × 24 × 60 × 60 × 1000.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 60000L, 172800000L, pendingIntent);
    }

    public void cancel() {
        if (this.isScheduled()) {
            alarmManager.cancel(pendingIntent);
            // Drops the intent too, so isScheduled turns false and the next sign-in arms the alarm
            // again.
            pendingIntent.cancel();
            pendingIntent = null;
        }
    }

}
