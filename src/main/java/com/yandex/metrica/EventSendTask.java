/*
 * Delivers one event to the Metrica service, or buffers it when there is no connection. When
 * connected, it loads app and device info on demand and sends any pending init or session-start
 * report ahead of a session-start event. It then queues a native crash upload once, sends the
 * event and follows it with a stored referrer. When not connected, the event joins
 * counter.pendingEvents and a bind is requested. Counter.sendEvent creates this task and runs it
 * on a single-thread executor, so events are handled in submission order.
 */
package com.yandex.metrica;

final class EventSendTask implements Runnable {

    private final PendingEvent event;

    final Counter counter;

    public EventSendTask(Counter counter1, PendingEvent event) {
        super();
        counter = counter1;
        this.event = event;
    }

    public void run()
      {
          // The whole send, buffering included, runs only when the config's
          // isUnhandledReportingEnabled returns true; otherwise the event is dropped.
          if(counter.config.isUnhandledReportingEnabled())
              try {
                  if (counter.sessionController.checkConnection()) {
                      IMetricaService service = counter.sessionController.getService();
                      if (service != null) {
                          if (!counter.config.isAppInfoLoaded()) {
                              counter.config.loadAppInfo(counter.context);
                          }
                          if (!counter.config.isDeviceInfoLoaded()) {
                              counter.config.loadDeviceInfo(counter.context);
                          }
                          if ((counter.initPending || counter.sessionStartPending) && EventTypeChecks.isSessionStartEvent(event.type)) {
                              // Holding pendingLock makes the check-and-clear of initPending and
                              // sessionStartPending atomic with respect to the other tasks that
                              // perform the same step.
                              synchronized (counter.pendingLock) {
                                  if (counter.initPending) {
                                      service.reportEvent(EventType.EVENT_TYPE_INIT.getCategory(), EventType.EVENT_TYPE_INIT.getValue(), "", counter.config.toBundle());
                                      PreferencesFactory.getPreferences(counter.context, "_initpreferences").edit().putString("init_event_pref_key", "DONE").commit();
                                      counter.initPending = false;
                                      counter.sessionStartPending = false;
                                  } else if (counter.sessionStartPending) {
                                      service.reportEvent(EventType.EVENT_TYPE_SESSION_START_MANUALLY.getCategory(), EventType.EVENT_TYPE_SESSION_START_MANUALLY.getValue(), "", counter.config.toBundle());
                                      counter.sessionStartPending = false;
                                  }
                              }
                          }
                          if (counter.nativeCrashesEnabled && counter.config.isNativeCrashReportingEnabled()) {
                              counter.executor.execute(new NativeCrashSendTask(counter.context, counter));
                              counter.nativeCrashesEnabled = false;
                          }
                          service.reportEvent(event.name, event.type, event.value, counter.config.toBundle());
                          if (Counter.referrerPending) {
                              service.reportEvent(Counter.referrer, EventType.EVENT_TYPE_REFERRER.getValue(), "", counter.config.toBundle());
                              Counter.referrerPending = false;
                              Counter.referrer = null;
                              PreferencesFactory.getPreferences(counter.context, "_referrerpreferences").edit().remove("PREF_KEY_REFERRER").commit();
                          }
                      }
                  } else {
                      // The event is kept for a later EventFlushTask, and bind starts a connection
                      // attempt.
                      counter.pendingEvents.add(event);
                      counter.sessionController.bind();
                  }
              }
              catch (Exception e) {
                  // Any exception while talking to the service leads to a rebind; the event itself
                  // is not re-queued here.
                  counter.sessionController.bind();
              }
      }

}
