/*
 * Replays events that were buffered while the Metrica service was not bound. It snapshots the
 * counter's pendingEvents and clears the shared list, then sends each event through the bound
 * service. Before an event it may send a one-time init or session-start report and schedule a
 * single native crash upload; after the event it sends a stored referrer. It runs on the counter's
 * single-thread executor and is queued by flushPendingEvents.
 */
package com.yandex.metrica;

import java.util.ArrayList;
import java.util.List;

final class EventFlushTask implements Runnable {

    final Counter counter;

    EventFlushTask(Counter counter1) {
        super();
        counter = counter1;
    }

    public void run()
    {
        IMetricaService service = counter.sessionController.getService();
        try
        {
            // Copying before clearing lets the loop iterate over a fixed list while other threads
            // keep adding to counter.pendingEvents.
            List<PendingEvent> pendingEvents = new ArrayList<>(counter.pendingEvents);
            counter.pendingEvents.clear();
            for(PendingEvent event : pendingEvents)
            {
                // With a null service every event in the snapshot is skipped, and because the list
                // was already cleared none of them stays buffered.
                if((service != null))
                {
                    if(!counter.config.isAppInfoLoaded())
                        counter.config.loadAppInfo(counter.context);
                    if(!counter.config.isDeviceInfoLoaded())
                        counter.config.loadDeviceInfo(counter.context);
                    // Only a session-start event triggers the pending init or manual session-start
                    // report, and that report goes out ahead of the event itself. Init takes
                    // precedence and clears both flags.
                    if((counter.initPending || counter.sessionStartPending) && EventTypeChecks.isSessionStartEvent(event.type))
                    {
                        synchronized(counter.pendingLock)
                        {
                            if(counter.initPending)
                            {
                                service.reportEvent(EventType.EVENT_TYPE_INIT.getCategory(), EventType.EVENT_TYPE_INIT.getValue(), "", counter.config.toBundle());
                                // Persisting this marker makes the Counter constructor leave
                                // initPending false on later launches, so init is sent only while
                                // the preference is absent.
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
                    // Clearing nativeCrashesEnabled right after queuing the upload keeps later
                    // events from scheduling a second scan of the crash directory.
                    if(counter.nativeCrashesEnabled && counter.config.isNativeCrashReportingEnabled())
                    {
                        counter.executor.execute(new NativeCrashSendTask(counter.context, counter));
                        counter.nativeCrashesEnabled = false;
                    }
                    service.reportEvent(event.name, event.type, event.value, counter.config.toBundle());
                    // The referrer rides after the first event that gets through, then is dropped
                    // from memory and from preferences so it is not reported again.
                    if(Counter.referrerPending)
                    {
                        service.reportEvent(Counter.referrer, EventType.EVENT_TYPE_REFERRER.getValue(), "", counter.config.toBundle());
                        Counter.referrerPending = false;
                        Counter.referrer = null;
                        PreferencesFactory.getPreferences(counter.context, "_referrerpreferences").edit().remove("PREF_KEY_REFERRER").commit();
                    }
                }
            }
        }
        catch(Exception ex){};
    }

}
