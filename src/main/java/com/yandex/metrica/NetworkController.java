/*
 * Drives the network work for one tracked session: a request-queue thread, a Timer, and four tasks
 * that all share one StartupConfig. The constructor builds the config and tasks, queues the
 * startup request once, and schedules a PeriodicSyncTask at the session timeout. Each timer run
 * calls resumeSync, which queues the session, error and report tasks, preceded by a new startup
 * request while the config lacks required fields, then cancels whichever timer task is current;
 * scheduleSync installs a new repeating one. shutdown stops the timer, then under the lock stops
 * the thread and sets it to null, after which resumeSync does nothing.
 */
package com.yandex.metrica;

import static com.yandex.metrica.StartupKey.KEY_STARTUP_REPORT_URL;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

class NetworkController {

    private static final String TAG = NetworkController.class.getSimpleName();

    private StartupConfig startupConfig;

    private Context context;

    private SessionTracker clientInfo;

    private StartupTask startupTask;

    private StartupCounter errorTask;

    private TypedCounter sessionTask;

    private ReportSender reportTask;

    /**
     * Guards networkThread between shutdown and resumeSync, which runs on the timer thread.
     */
    private Object lock;

    private Timer timer;

    private TimerTask syncTask;

    private RequestQueueThread networkThread;

    private SessionDatabase reportSender;

    NetworkController(SessionTracker clientInfo, SessionDatabase reportSender, CounterConfiguration cc) {

        startupConfig = new StartupConfig();
        lock = new Object();
        timer = new Timer();
        this.clientInfo = clientInfo;
        context = clientInfo.getContext();
        this.reportSender = reportSender;
        networkThread = new RequestQueueThread();
        networkThread.setName("NetworkCore");

        // Built before applyConfiguration because its constructor loads the stored startup host
        // into the config; a host passed in cc then overrides it.
        startupTask = new StartupTask(context, clientInfo.getApiKey(), startupConfig, this.clientInfo);

        applyConfiguration(cc);

        // Create tasks
        reportTask = new ReportSender(this.reportSender, startupConfig, this.clientInfo);
        sessionTask = new TypedCounter(this.reportSender, startupConfig, this.clientInfo);
        errorTask = new StartupCounter(this.reportSender, startupConfig, this.clientInfo);

        // The startup request is queued ahead of every upload task.
        networkThread.enqueue(startupTask);

        // Setup sync timer

        syncTask = new PeriodicSyncTask(this);
        long sessionTimeout = this.clientInfo.getSessionTimeout();
        if (sessionTimeout > 0) {
            // The timeout is in seconds and becomes both delay and period in milliseconds; e.g. 10
            // gives runs every 10000 ms, and zero or less schedules nothing.
            timer.schedule(syncTask, sessionTimeout * 1000, sessionTimeout * 1000);
        }
    }

    /**
     * Copies only the non-null values of cc into the shared config, through the setters as named
     * here.
     */
    void applyConfiguration(CounterConfiguration cc) {
        if (startupConfig != null) {
            if (cc.getApiKey() != null) {
                startupConfig.setModel(cc.getApiKey());
            }
            if (cc.getAppVersion() != null) {
                startupConfig.setCarrier(cc.getAppVersion());
            }
            if (cc.getAppBuildNumber() != null) {
                startupConfig.setBuildNumber(cc.getAppBuildNumber());
            }
            if (cc.getStartupHost() != null) {
                // A host different from the current URL clears the value held via setUuid and
                // removes this session's saved report URL before the new host is set; an identical
                // host keeps both.
                if (!startupConfig.getStartupUrl().equals(cc.getStartupHost())) {
                    startupConfig.setUuid(null);
                    // commit writes synchronously, so the removal reaches disk before the new URL
                    // is applied.
                    StartupKey.getPrefs(context).edit().
                            remove(KEY_STARTUP_REPORT_URL.keyFor(clientInfo.getSessionKey())).
                            commit();
                }
                startupConfig.setStartupUrl(cc.getStartupHost());
            }
        }
    }

    void shutdown() {
        // Timer work is cancelled first; a tick already inside resumeSync waits on the lock and
        // then finds networkThread null.
        syncTask.cancel();
        timer.cancel();
        timer.purge();

        synchronized (lock) {
            if (networkThread != null && networkThread.isAlive()) {
                networkThread.shutdown();
            }
            if (networkThread != null) {
                networkThread.interrupt();
            }
            networkThread = null;
        }
    }

    void resumeSync() {
        synchronized (lock) {
            if (networkThread != null) {
                // A startup request is queued again only while the config still lacks required
                // fields.
                if (!startupConfig.hasRequiredFields()) {
                    networkThread.enqueue(startupTask);
                }
                networkThread.enqueue(sessionTask);

                networkThread.enqueue(errorTask);
                networkThread.enqueue(reportTask);

                // Cancelling here stops further runs of the current timer task, whichever class it
                // is, so repeated syncing needs a new call to scheduleSync.
                if (syncTask != null) {
                    syncTask.cancel();
                }
                if (timer != null) {
                    timer.purge();
                }
            }
        }
    }

    /**
     * Replaces the current timer task with a RescheduledSyncTask repeating every interval seconds;
     * an interval of zero or less only cancels the old task.
     */
    void scheduleSync(int interval) {
        if (syncTask != null) {
            syncTask.cancel();
        }
        syncTask = new RescheduledSyncTask(this);
        if (timer != null) {
            timer.purge();

            if (interval > 0) {
                timer.schedule(syncTask, interval * 1000, interval * 1000);
            }
        }
    }

}
