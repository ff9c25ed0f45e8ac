/*
 * Keeps per-key session state in SharedPreferences and turns each incoming event into queued
 * report rows in a SessionDatabase. reportSessionEvent is the entry point: it routes buffer
 * flushes to the NetworkController and saves state on activity end. For other events it decides
 * through checkSession whether a new session starts and numbers the rows with an in-session
 * counter. Session id, counter, start time, duration and last sleep time are stored under keys
 * derived from the session key, so they survive process restarts. The DispatchListener asks the
 * network controller to sync on every dispatchPeriod-th counter value or after a crash.
 */
package com.yandex.metrica;

import android.content.Context;
import android.content.SharedPreferences;

class SessionTracker {

    private static final String TAG = SessionTracker.class.getSimpleName();

    private final Context context;
    private String apiKey;
    private String sessionKey;

    private long sessionDuration;
    private long sessionStartTime;
    private long sessionId;
    private int sleepTimeout;
    int dispatchPeriod;
    int sessionCounter;
    private int sessionTimeout;

    NetworkController eventDispatcher = null;

    /**
     * Set when a crash event is handled so the next dispatch forces a sync; the listener clears
     * it.
     */
    boolean crashed = false;

    private CounterConfiguration config;

    private final SharedPreferences preferences;

    private SessionDatabase storage = null;

    /**
     * Preference keys derived from the session key in the constructor.
     */
    private String initTimeKey = "UNDEFINED";
    private String aliveTimeKey = "UNDEFINED";
    private String sessionIdKey = "UNDEFINED";
    private String counterKey = "UNDEFINED";
    private String sleepStartKey = "UNDEFINED";

    /**
     * Пытаемся сбросить события из очереди, когда наносчитали достаточно параметров
     */
    private final DispatchListener dispatchListener = new DispatchListener() {

        @Override
        public void onEventsDispatched() {
            // With dispatchPeriod 5, a sync is triggered when sessionCounter is 5, 10, 15 and so
            // on; a period or counter of 0 never triggers it.
            boolean sendOnSessionPeriod = dispatchPeriod > 0 && sessionCounter > 0 && sessionCounter % dispatchPeriod == 0;
            if (sendOnSessionPeriod || crashed) {
                if (eventDispatcher != null) {
                    eventDispatcher.resumeSync();
                }
                crashed = false;
            }
        }
    };

    /**
     * applyConfiguration runs while storage and eventDispatcher are still null, so its null checks
     * skip them; both are then built with the same config.
     */
    SessionTracker(Context context, String key, CounterConfiguration counterConfig, String apiKey)
    {
        initTimeKey = SessionKey.KEY_SESSION_INIT_TIME.keyFor(key);
        aliveTimeKey = SessionKey.KEY_SESSION_ALIVE_TIME.keyFor(key);
        sessionIdKey = SessionKey.KEY_SESSION_ID.keyFor(key);
        counterKey = SessionKey.KEY_SESSION_COUNTER.keyFor(key);
        sleepStartKey = SessionKey.KEY_SESSION_SLEEP_START.keyFor(key);

        this.context = context;
        this.apiKey = apiKey;
        this.sessionKey = key;
        applyConfiguration(counterConfig);

        storage = SessionDatabase.getInstance(sessionKey, context, dispatchListener, counterConfig);
        eventDispatcher = new NetworkController(this, storage, counterConfig);

        preferences = SessionKey.getPrefs(context);

        // Values stored as int under the alive and sleep keys are rewritten as long so the getLong
        // calls below work. If the value is already long, getInt throws ClassCastException and the
        // value is left as is.
        if(preferences.contains(aliveTimeKey))
            try
            {
                long aliveTime = preferences.getInt(aliveTimeKey, -1);
                preferences.edit().remove(aliveTimeKey).putLong(aliveTimeKey, aliveTime).commit();
            } catch(ClassCastException cce) {}
        if(preferences.contains(sleepStartKey))
            try
            {
                long sleepStart = preferences.getInt(sleepStartKey, -1);
                preferences.edit().remove(sleepStartKey).putLong(sleepStartKey, sleepStart).commit();
            } catch(ClassCastException cce) {}
        // The first run stores now as the session start; later runs reuse the stored time, so
        // duration keeps counting across restarts.
        sessionStartTime = preferences.getLong(initTimeKey, System.currentTimeMillis());
        preferences.edit().putLong(initTimeKey, sessionStartTime).commit();
        sessionDuration = preferences.getLong(aliveTimeKey, getSessionDuration());
        preferences.edit().putLong(aliveTimeKey, sessionDuration).commit();
        sessionId = preferences.getLong(sessionIdKey, -1L);
        sessionCounter = preferences.getInt(counterKey, 0);
    }

    synchronized void reportSessionEvent(String event, int eventType, String eventValue)
    {
        // A negative duration means the stored start lies in the future; the start is reset to now
        // and all state is saved.
        if(getSessionDuration() < 0L) {
            sessionStartTime = System.currentTimeMillis();
            sessionDuration = 0L;
            preferences.edit().putLong(initTimeKey, sessionStartTime).putLong(sessionIdKey, sessionId)
                    .putLong(sleepStartKey, System.currentTimeMillis() / 1000L).putInt(counterKey, sessionCounter)
                    .putLong(aliveTimeKey, sessionDuration).commit();
        }
        boolean processed = false;
        // Event types are checked in a fixed order, each setting processed to skip the rest:
        // buffer flush, activity end, unhandled crash when enabled, then the session-aware path.
        if(EventType.EVENT_TYPE_FORCE_PURGE_BUFFER.getValue() == eventType)
        {
            eventDispatcher.resumeSync();
            processed = true;
        }
        if(!processed)
        {
            if(EventType.EVENT_TYPE_ACTIVITY_END.getValue() == eventType)
            {
                saveSessionState();
                processed = true;
            }
            if(!processed)
            {
                // Here the crash is queued with session id -1 and the stored counter, without
                // advancing it, and crashed forces a sync on the next dispatch.
                if(config.isUnhandledCrashesEnabled() && EventType.EVENT_TYPE_EXCEPTION_UNHANDLED.getValue() == eventType) {
                        crashed = true;
                        int counter = preferences.getInt(counterKey, 0);
                        storage.queueReport(event, counter, eventType, eventValue, getSessionDuration(), -1L);
                        processed = true;
                }
                if(!processed)
                {
                    // Snapshot of the previous session (stored id, stored counter plus one, last
                    // saved duration), used for the closing alive row if a new session starts.
                    SessionState sessionState = new SessionState(preferences.getLong(sessionIdKey, -1L),
                            preferences.getInt(counterKey, 0) + 1, sessionDuration);
                    // Zeroing the sleep start makes checkSession measure the gap from epoch zero,
                    // which opens a new session for init and manual start.
                    if(EventTypeChecks.isInitOrManualStartEvent(eventType))
                        preferences.edit().putLong(sleepStartKey, 0L).commit();
                    // Only trigger events run checkSession, which may replace sessionId and reset
                    // sessionCounter.
                    sessionState.isNewSession = EventTypeChecks.isSessionTriggerEvent(eventType) ? checkSession() : false;
                    // When any other event opens a session, the old one is closed with an alive
                    // row and a synthetic activity start row opens the new one.
                    if(sessionState.isNewSession && !EventTypeChecks.isInitOrActivityStartEvent(eventType))
                    {
                        storage.queueReport(EventType.EVENT_TYPE_ALIVE.getCategory(), sessionState.eventCounter,
                                EventType.EVENT_TYPE_ALIVE.getValue(), eventValue, sessionState.sessionTime, sessionState.sessionId);
                        int counter = nextSessionCounter();
                        storage.queueReport(EventType.EVENT_TYPE_ACTIVITY_START.getCategory(), counter,
                                EventType.EVENT_TYPE_ACTIVITY_START.getValue(), eventValue, getSessionDuration(), sessionId);
                        preferences.edit().putInt(counterKey, counter).commit();
                    }
                    if(EventType.EVENT_TYPE_SESSION_START_MANUALLY.getValue() != eventType)
                    {
                        // An activity start within the same session only refreshes saved state and
                        // queues no row.
                        if(!sessionState.isNewSession && EventType.EVENT_TYPE_ACTIVITY_START.getValue() == eventType)
                        {
                            saveSessionState();
                            processed = true;
                        }
                        if(!processed)
                        {
                            // Init in an ongoing session is dropped. Init that opened a session is
                            // queued just before a synthetic activity start. For example,
                            // sessionCounter is 0 after startNewSession, nextSessionCounter
                            // returns 1, init gets counter 0 and activity start gets 1.
                            if(!sessionState.isNewSession && EventType.EVENT_TYPE_INIT.getValue() == eventType)
                            {
                                processed = true;
                            } else if(EventType.EVENT_TYPE_INIT.getValue() == eventType)
                            {
                                int counter = nextSessionCounter();
                                storage.queueReport(event, counter - 1,eventType, eventValue, getSessionDuration(), sessionId);
                                storage.queueReport(EventType.EVENT_TYPE_ACTIVITY_START.getCategory(), counter,
                                        EventType.EVENT_TYPE_ACTIVITY_START.getValue(), eventValue, getSessionDuration(),
                                        sessionId);
                                preferences.edit().putInt(counterKey, counter).commit();
                                processed = true;
                            }
                            if(!processed)
                            {
                                // An activity start that opened a new session first closes the old
                                // one with an alive row.
                                if(EventType.EVENT_TYPE_ACTIVITY_START.getValue() == eventType)
                                    storage.queueReport(EventType.EVENT_TYPE_ALIVE.getCategory(), sessionState.eventCounter,
                                            EventType.EVENT_TYPE_ALIVE.getValue(), eventValue, sessionState.sessionTime, sessionState.sessionId);
                                if(EventType.EVENT_TYPE_EXCEPTION_UNHANDLED.getValue() == eventType)
                                {
                                    preferences.edit().putLong(sleepStartKey, 0L).commit();
                                    crashed = true;
                                }
                                if(EventType.EVENT_TYPE_NATIVE_CRASH.getValue() == eventType)
                                {
                                    eventDispatcher.resumeSync();
                                    crashed = true;
                                }
                                int counter;
                                long sessionId2;
                                // An event within sleepTimeout seconds of the last saved duration
                                // gets the next counter and the current session id; a later one
                                // gets counter 0 and session id -2. With sleepTimeout 10 and saved
                                // duration 100, an event at 105 advances the counter, but one at
                                // 120 does not.
                                if(getSessionDuration() - sessionDuration <= sleepTimeout)
                                {
                                    counter = nextSessionCounter();
                                    sessionId2 = sessionId;
                                    preferences.edit().putInt(counterKey, counter).commit();
                                } else
                                {
                                    counter = 0;
                                    sessionId2 = -2L;
                                }
                                storage.queueReport(event, counter, eventType, eventValue, getSessionDuration(), sessionId2);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Increments the in-memory counter and returns it; callers persist it under counterKey
     * themselves.
     */
    private synchronized int nextSessionCounter() {
        int counter = sessionCounter;
        sessionCounter = ++counter;
        return counter;
    }

    /**
     * Shuts the dispatcher down before closing the storage it reads from, then drops both
     * references.
     */
    void close() {
        eventDispatcher.shutdown();
        storage.close();
        eventDispatcher = null;
        storage = null;
    }

    Context getContext() {
        return context;
    }

    String getApiKey() {
        return apiKey;
    }

    long getSessionTimeout() {
        return sessionTimeout;
    }

    long getSessionId() {
        return sessionId;
    }

    /**
     * A new session starts when at least sleepTimeout seconds have passed since the saved sleep
     * start, or when no session id is stored (-1). Otherwise the stored id and counter are
     * reloaded and the sleep start moves to now, so continued activity keeps pushing the timeout
     * back.
     */
    private synchronized boolean checkSession()
    {
        long lastSleepTime = preferences.getLong(sleepStartKey, 0L);
        boolean isNewSession;
        if(System.currentTimeMillis() / 1000L - lastSleepTime >= sleepTimeout)
        {
            startNewSession();
            saveSessionState();
            isNewSession = true;
        } else
        {
            sessionId = preferences.getLong(sessionIdKey, -1L);
            sessionCounter = preferences.getInt(counterKey, 0);
            preferences.edit().putLong(sleepStartKey, System.currentTimeMillis() / 1000L).commit();
            isNewSession = false;
            if(-1L == sessionId)
            {
                startNewSession();
                saveSessionState();
                isNewSession = true;
            }
        }
        return isNewSession;
    }

    /**
     * The session id is the start time in seconds, and the counter restarts at 0 before the
     * database prepares the session.
     */
    private final void startNewSession()
    {
        sessionId = System.currentTimeMillis() / 1000L;
        sessionCounter = 0;
        storage.prepareSession(sessionId);
        sessionStartTime = System.currentTimeMillis();
        preferences.edit().putLong(initTimeKey, sessionStartTime).commit();
    }

    /**
     * Writes id, counter, duration and the current time in seconds as sleep start in one commit;
     * checkSession measures its gap from that sleep start.
     */
    private synchronized void saveSessionState() {
        sessionDuration = getSessionDuration();
        preferences.edit().putLong(sessionIdKey, sessionId).putLong(sleepStartKey, System.currentTimeMillis() / 1000L)
                .putInt(counterKey, sessionCounter).putLong(aliveTimeKey, sessionDuration).commit();
    }

    /**
     * Whole seconds since sessionStartTime; the value is negative if the clock moved back.
     */
    long getSessionDuration() {
        return (System.currentTimeMillis() - sessionStartTime) / 1000L;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    /**
     * Stores a non-empty uuid under a key derived from the session key and copies the timing
     * settings. It then pushes the config to the dispatcher and storage when they exist.
     */
    void applyConfiguration(CounterConfiguration counterConfig) {
        config = counterConfig;

        Context pContext = context;
        String pSessionKey = sessionKey;
        String uuid = counterConfig.getUuid();
        String infoKey = StartupKey.KEY_STARTUP_UUID.keyFor(pSessionKey);
        SharedPreferences infoPrefs = PreferencesFactory.getPreferences(pContext, "_startupserviceinfopreferences");
        if(!StringUtils.isEmpty(uuid))
            infoPrefs.edit().putString(infoKey, uuid).commit();

        sleepTimeout = counterConfig.getSleepTimeout();
        dispatchPeriod = counterConfig.getDispatchPeriod();
        sessionTimeout = counterConfig.getSessionTimeout();
        if(eventDispatcher != null)
            eventDispatcher.scheduleSync(sessionTimeout);
        if(eventDispatcher != null)
            eventDispatcher.applyConfiguration(counterConfig);
        if(storage != null)
            storage.setConfiguration(counterConfig);
        // The location is updated only once a real session id exists; -1 means none yet.
        if(storage != null && sessionId >= 0L)
            storage.updateSessionLocation(sessionId);
    }
}
