/*
 * Robolectric tests that drive the shared Counter and check the results in MetricaService's
 * database, preferences and started intents. Every test gets a fresh MetricaTesting in setUp and
 * ends it in tearDown. forgetEarlierApp first clears the Counter and SessionDatabase instances of
 * an earlier run, so App.onCreate starts from nothing.
 */
package com.yandex.metrica;

import static com.yandex.metrica.MetricaTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.cynevan.android.App;

/**
 * The counter's jobs, from App.onCreate to the rows MetricaService stores.
 */
@RunWith(RobolectricTestRunner.class)
public class CounterTest {

    private MetricaTesting h;

    @BeforeClass
    public static void forgetEarlierApp() {
        MetricaTesting.forgetEarlierApp();
    }

    @Before
    public void setUp() throws Exception {
        h = new MetricaTesting();
    }

    @After
    public void tearDown() throws Exception {
        h.tearDown();
    }

    @Test
    public void appInitializesTheCounterWithItself() {
        assertTrue(h.app instanceof App);
        // The counter keeps the context it was initialized with, which must be the App object
        // itself.
        assertSame(h.app, h.counter.context);
    }

    @Test
    public void resumeEventErrorAndPauseReachTheServiceAndAreStored() throws Exception {
        // Binding is prepared before the first resume, so the counter's bind reaches this service.
        h.bindService();
        Activity activity = Robolectric.buildActivity(Activity.class).get();

        h.counter.onResumeActivity(activity);
        h.counter.reportEvent("card_added");
        h.counter.reportError("sync failed", new IllegalStateException("no network"));
        // deliver only hands events to the service. Storing runs on the service's own threads,
        // hence the wait below.
        h.deliver();

        // The first resume opens the session (init, activity start); the event and the error join it.
        List<String> expected = Arrays.asList("1 init", "7 activity_start", "2 card_added", "6 sync failed");
        // Rows read "type name" in insert order, and the wait lasts at most 10 s.
        waitUntil("the events are stored", () -> h.rows().equals(expected));

        String sleepStart = SessionKey.KEY_SESSION_SLEEP_START.keyFor(h.pkg);
        // Removed first, so the key being present afterwards proves that this pause wrote it.
        SessionKey.getPrefs(h.app).edit().remove(sleepStart).commit();
        h.counter.onPauseActivity(activity);
        h.deliver();
        waitUntil("the pause stores the session state", () -> SessionKey.getPrefs(h.app).contains(sleepStart));
    }

    @Test
    public void uncaughtExceptionStartsTheServiceWhichStoresTheCrash() throws Exception {
        // Cleared so that the next started service is the one the crash path starts.
        shadowOf(h.app).clearStartedServices();
        // Thrown on its own thread so it reaches the default uncaught-exception handler rather
        // than failing the test; join waits for that handler.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom in a worker");
        });
        crashing.start();
        crashing.join();
        h.deliver();

        Intent started = shadowOf(h.app).getNextStartedService();
        assertEquals(MetricaService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run started services on its own, so the captured intent is used to
        // start one.
        h.startService(started);

        waitUntil("the crash is stored", () -> !h.rows().isEmpty());
        String row = h.rows().get(0);
        // The type number starts the row, followed by a space and then the name.
        assertTrue(row, row.startsWith(EventType.EVENT_TYPE_EXCEPTION_UNHANDLED.getValue() + " "));
        assertTrue(row, row.contains("boom in a worker"));
    }

    @Test
    public void initializeRefusesAServiceOfAnotherApiLevel() throws Exception {
        PackageManager pm = h.app.getPackageManager();
        ServiceInfo info = pm.getServiceInfo(new ComponentName(h.app, MetricaService.class), PackageManager.GET_META_DATA);
        // A level one below the library's makes the manifest meta-data disagree. initialize must
        // then throw IllegalStateException naming the key.
        info.metaData.putInt("metrica:api:level", Counter.getLibraryApiLevel() - 1);
        // After this the shadow package manager returns the changed info.
        shadowOf(pm).addOrUpdateService(info);

        try {
            Counter.initialize(h.app);
            fail("initialize accepted api level " + (Counter.getLibraryApiLevel() - 1));
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().contains("metrica:api:level"));
        }
    }
}
