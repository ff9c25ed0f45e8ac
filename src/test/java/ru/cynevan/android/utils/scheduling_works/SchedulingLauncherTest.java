/*
 * Checks that a boot broadcast makes SchedulingLauncher set the billboard alarm again. The test
 * resets the BillboardAlarmScheduler singleton through reflection and enables the launcher
 * component. It then sends ACTION_BOOT_COMPLETED, idles the main looper so the receiver runs, and
 * inspects the single scheduled alarm.
 */
package ru.cynevan.android.utils.scheduling_works;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class SchedulingLauncherTest {

    @Test
    public void afterBootTheBillboardAlarmIsSetAgain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The scheduler is a process-wide singleton; the test process runs one application per
        // test, so drop one kept from an earlier test.
        Field instance = BillboardAlarmScheduler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so the target object passed to set is null.
        instance.set(null, null);
        // The club list enables the launcher once it has set the alarm.
        app.getPackageManager().setComponentEnabledSetting(new ComponentName(app, SchedulingLauncher.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper runs the broadcast delivery queued by sendBroadcast before the
        // alarms are read.
        shadowOf(Looper.getMainLooper()).idle();

        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarms.get(0).getType());
        // 48 × 60 × 60 × 1000 = 172,800,000 ms, so the alarm repeats every 48 hours.
        assertEquals(48 * 60 * 60 * 1000L, alarms.get(0).getIntervalMs());
        // The alarm's PendingIntent keeps the intent it wraps, and that intent must target
        // SchedulingBillboardGetDataWork.
        assertEquals(SchedulingBillboardGetDataWork.class.getName(),
                shadowOf(alarms.get(0).operation).getSavedIntent().getComponent().getClassName());
    }
}
