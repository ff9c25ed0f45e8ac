/*
 * Takes events from two entry points, the bound Stub and onStartCommand, and sends both into
 * handleEvent. handleEvent rebuilds a CounterConfiguration from the Bundle and passes the event to
 * the SessionTracker of that package. Trackers sit in a map keyed by package name and guarded by
 * its own monitor, because binder calls arrive on binder threads. onDestroy closes and drops every
 * tracker, so the first event after a restart creates fresh ones.
 */
package com.yandex.metrica;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives the events of every counter, through IMetricaService while bound or through the start
 * intent of UnhandledExceptionTask otherwise. Each package gets one SessionTracker, which stores
 * the events and uploads them. Its manifest entry must carry the meta-data metrica:api:level,
 * equal to Counter.getLibraryApiLevel().
 */
public class MetricaService extends Service {

    /**
     * Keyed by CounterConfiguration.getPackageName(). Every read and write of the map is
     * synchronized on the map itself.
     */
    private final Map<String, SessionTracker> trackers = new HashMap<String, SessionTracker>();

    private final IMetricaService.Stub binder = new IMetricaService.Stub() {

        @Override
        public void reportEvent(String name, int type, String value, Bundle config) {
            handleEvent(name, type, value, config);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * The intent carries the event text, its type and the configuration Bundle as extras.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without the event extra, is ignored.
        if (intent != null && intent.hasExtra("EXTRA_KEY_KEY_START_EVENT")) {
            // Start intents carry no value, so an empty string is passed. A missing type falls
            // back to EVENT_TYPE_UNDEFINED.
            handleEvent(intent.getStringExtra("EXTRA_KEY_KEY_START_EVENT"),
                    intent.getIntExtra("EXTRA_KEY_KEY_START_TYPE", EventType.EVENT_TYPE_UNDEFINED.getValue()),
                    "", intent.getBundleExtra("EXTRA_KEY_LIB_CFG"));
        }
        // START_NOT_STICKY: after killing the service, the system does not restart it just to
        // deliver a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        synchronized (trackers) {
            for (SessionTracker tracker : trackers.values()) {
                tracker.close();
            }
            trackers.clear();
        }
        super.onDestroy();
    }

    void handleEvent(String name, int type, String value, Bundle config) {
        // Only the tracker lookup holds the lock; reportSessionEvent runs outside it.
        getTracker(new CounterConfiguration(config)).reportSessionEvent(name, type, value);
    }

    /**
     * The tracker of the configuration's package, created on its first event. Later events apply
     * their configuration to it.
     */
    private SessionTracker getTracker(CounterConfiguration config) {
        synchronized (trackers) {
            String key = config.getPackageName();
            SessionTracker tracker = trackers.get(key);
            if (tracker == null) {
                // The first configuration seen for a package supplies the tracker's api key.
                tracker = new SessionTracker(getApplicationContext(), key, config, config.getApiKey());
                trackers.put(key, tracker);
            } else {
                tracker.applyConfiguration(config);
            }
            return tracker;
        }
    }
}
