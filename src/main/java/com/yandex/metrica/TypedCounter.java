/*
 * Configures SentinelReportSender with sentinel id -1, sentinel event id 0 and a fixed API key
 * string, set once in the static initializer.
 */
package com.yandex.metrica;

/**
 * Startup counter w/ type
 */
class TypedCounter extends SentinelReportSender {

    static final String version;

    static {
        TypedCounter.class.getSimpleName();
        version = "13";
    }

    public TypedCounter(SessionDatabase db, StartupConfig startupConfig, SessionTracker sessionTracker) {
        super(db, startupConfig, sessionTracker);
    }

    @Override
    protected long getSentinelId() {
        return -1L;
    }

    @Override
    protected long getSentinelEventId() { 
        return 0;
    }
    
    @Override
    protected String getApiKey() {
        // Every instance returns the same key, "13".
        return version;
    }
}
