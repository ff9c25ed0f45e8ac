/*
 * Configures SentinelReportSender with sentinel id -2 and sentinel event id 0, passing the
 * database, config and session tracker straight through.
 */
package com.yandex.metrica;

/**
 * Startup counter
 */
class StartupCounter extends SentinelReportSender {

    static {
        StartupCounter.class.getSimpleName();
    }

    public StartupCounter(SessionDatabase db, StartupConfig startupConfig, SessionTracker sessionTracker) {
        super(db, startupConfig, sessionTracker);
    }

    @Override
    protected long getSentinelId() {
        return -2L;
    }

    @Override
    protected long getSentinelEventId() {
        return 0;
    }    

}
