/*
 * Reports an uncaught or explicitly passed throwable as an unhandled-exception event. With a
 * service connection it schedules a disconnect and sends the event the same way the event send
 * task does, including pending init, the native crash upload and the referrer. Without a
 * connection it does not use pendingEvents. Instead it starts the Metrica service with an intent
 * carrying the error text, the event type and the config bundle, so the report does not wait for a
 * later flush in this process.
 */
package com.yandex.metrica;

import android.content.Intent;

final class UnhandledExceptionTask implements Runnable {

    private final Throwable throwable;
    final Counter counter;

    public UnhandledExceptionTask(Counter counter1, Throwable throwable) {
        super();
        counter = counter1;
        this.throwable = throwable;
    }

    public void run()
    {
        // The description is built before the connection check so both branches report the same
        // text.
        String errorInfo = AndroidUtils.describeError(null, throwable);

        if(counter.sessionController.checkConnection())
        {
            counter.sessionController.scheduleDisconnect();
            IMetricaService service = counter.sessionController.getService();
            if(service != null)
                try
                {
                    // Any exception from the service calls is swallowed, so the report itself
                    // raises nothing new from the crash path; a failed send leaves the referrer
                    // pending.
                    PendingEvent event = new PendingEvent(errorInfo, EventType.EVENT_TYPE_EXCEPTION_UNHANDLED.getValue());
                    if((service != null))
                    {
                        if(!counter.config.isAppInfoLoaded())
                            counter.config.loadAppInfo(counter.context);
                        if(!counter.config.isDeviceInfoLoaded())
                            counter.config.loadDeviceInfo(counter.context);
                        // Whether a pending init or session start goes out first depends on
                        // EventTypeChecks.isSessionStartEvent for the unhandled-exception type.
                        if((counter.initPending || counter.sessionStartPending) && EventTypeChecks.isSessionStartEvent(event.type))
                        {
                            synchronized(counter.pendingLock)
                            {
                                if(counter.initPending)
                                {
                                    service.reportEvent(EventType.EVENT_TYPE_INIT.getCategory(), EventType.EVENT_TYPE_INIT.getValue(), "", counter.config.toBundle());
                                    PreferencesFactory.getPreferences(counter.context, "_initpreferences").edit().putString("init_event_pref_key", "DONE").commit();
                                    counter.initPending = false;
                                    counter.sessionStartPending = false;
                                } else
                                if(counter.sessionStartPending)
                                {
                                    service.reportEvent(EventType.EVENT_TYPE_SESSION_START_MANUALLY.getCategory(), EventType.EVENT_TYPE_SESSION_START_MANUALLY.getValue(), "", counter.config.toBundle());
                                    counter.sessionStartPending = false;
                                }
                            }
                        }
                        if(counter.nativeCrashesEnabled && counter.config.isNativeCrashReportingEnabled())
                        {
                            counter.executor.execute(new NativeCrashSendTask(counter.context, counter));
                            counter.nativeCrashesEnabled = false;
                        }
                        service.reportEvent(event.name, event.type, event.value, counter.config.toBundle());
                        if(Counter.referrerPending)
                        {
                            service.reportEvent(Counter.referrer, EventType.EVENT_TYPE_REFERRER.getValue(), "", counter.config.toBundle());
                            Counter.referrerPending = false;
                            Counter.referrer = null;
                            PreferencesFactory.getPreferences(counter.context, "_referrerpreferences").edit().remove("PREF_KEY_REFERRER").commit();
                        }
                    }
                }
                catch(Exception e){}
        } else
        {
            // App and device info are loaded before the config is packed into the intent, so the
            // bundle carries them even if earlier loading failed.
            if(!counter.config.isAppInfoLoaded())
                counter.config.loadAppInfo(counter.context);
            if(!counter.config.isDeviceInfoLoaded())
                counter.config.loadDeviceInfo(counter.context);
            // The extras hold the error text, the unhandled-exception type and the library config,
            // all taken from this task.
            Intent intent = MetricaIntents.createIntent(counter.context);
            intent.putExtra("EXTRA_KEY_KEY_START_EVENT", errorInfo);
            intent.putExtra("EXTRA_KEY_KEY_START_TYPE", EventType.EVENT_TYPE_EXCEPTION_UNHANDLED.getValue());
            intent.putExtra("EXTRA_KEY_LIB_CFG", counter.config.toBundle());
            counter.context.startService(intent);
        }
    }

}
