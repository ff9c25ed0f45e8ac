/*
 * Manages a binding from the application context to a remote metrics service located through
 * MetricaServiceResolver, and tells the registered Counters when the link comes and goes. bind
 * asks the system to bind, and the ServiceConnection callbacks set bound and service; on connect
 * every counter flushes its pending events. checkConnection drops the link when the resolver now
 * names a different package, and scheduleDisconnect unbinds after ten seconds unless
 * cancelDisconnect runs first. Connection state is tracked by service, while bound only controls
 * whether unbind may call unbindService.
 */
package com.yandex.metrica;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class MetricaServiceBinder {
    final Context context;
    boolean bound = false;
    IMetricaService service = null;
    String servicePackageName = null;
    /**
     * Counters notified on connection changes; added through addCounter and never removed here.
     */
    List<Counter> counters;
    private Handler handler;

    /**
     * Posted by scheduleDisconnect; unbinds if still connected, then clears service and package
     * name in every case.
     */
    private Runnable disconnectRunnable = new Runnable() {

        public void run() {
            if (context != null && serviceConnection != null && isConnected()) {
                try {
                    unbind();
                } catch (Exception exception) {
                }
            }
            reset();
        }
    };
    ServiceConnection serviceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName componentname, IBinder ibinder) {
            bound = true;
            service = IMetricaService.Stub.asInterface(ibinder);
            servicePackageName = componentname.getPackageName();
            // Iterates over a copy, so a counter added during the callback does not break the
            // loop.
            Object obj = new ArrayList(counters);
            Counter counter;
            // The flush call sits in the loop's update part, so it runs once for each counter
            // after next().
            for (Iterator iterator = ((List) (obj)).iterator(); iterator.hasNext(); counter.flushPendingEvents()) {
                counter = (Counter) iterator.next();
            }

        }

        public void onServiceDisconnected(ComponentName componentname) {
            bound = false;
            service = null;
            Object obj = new ArrayList(counters);
            Counter counter;
            for (Iterator iterator = ((List) (obj)).iterator(); iterator.hasNext(); Counter.reserved()) {
                counter = (Counter) iterator.next();
            }

        }
    };

    static {
        MetricaServiceBinder.class.getSimpleName();
    }

    public MetricaServiceBinder(Context context) {
        // Keeps the application context, so the binding is not tied to the caller's Activity.
        this.context = context.getApplicationContext();
        counters = new ArrayList();
        // Handler() attaches to the calling thread's Looper, so the constructor must run on a
        // thread that has one, such as the main thread.
        handler = new Handler();
    }

    public void bind() {
        if (!bound) {
            Intent intent = MetricaServiceResolver.getServiceIntent(context);
            // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not running;
            // bound becomes true only once onServiceConnected fires.
            context.bindService(intent, serviceConnection, 1);
        }
    }

    /**
     * service is left set here, so callers follow with reset, as checkConnection and the
     * disconnect runnable do.
     */
    public void unbind() {
        if (bound) {
            context.unbindService(serviceConnection);
            bound = false;
        }
    }

    final void reset() {
        service = null;
        servicePackageName = null;
    }

    public boolean checkConnection() {
        if (service != null) {
            String s = MetricaServiceResolver.getServicePackageName(context, null);
            // drop the connection if the service now comes from another package
            if (servicePackageName == null || !servicePackageName.equals(s)) {
                unbind();
                reset();
            }
        }
        // True only while a service is set and its package still matches the resolver's current
        // answer.
        return service != null;
    }

    public void scheduleDisconnect() {
        // Removing first makes a repeated call restart the ten-second countdown instead of
        // queueing a second runnable.
        handler.removeCallbacks(disconnectRunnable);
        handler.postDelayed(disconnectRunnable, 10000L);
    }

    void cancelDisconnect() {
        handler.removeCallbacks(disconnectRunnable);
    }

    /**
     * Follows service rather than bound, so it turns false after reset even while bound is still
     * true.
     */
    public boolean isConnected() {
        if (service != null) {
            return true;
        } else {
            return false;
        }
    }

    public IMetricaService getService() {
        return service;
    }

    public void addCounter(Counter counter) {
        counters.add(counter);
    }
}
