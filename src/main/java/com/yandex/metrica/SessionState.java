/*
 * Mutable record of one session's id, its next event counter and its time, with an isNewSession
 * flag.
 */
package com.yandex.metrica;

/**
 * Stored session id, next event counter and duration, used to report the previous session's alive
 * event.
 */
final class SessionState {

    long sessionTime;
    long sessionId;
    int eventCounter;
    boolean isNewSession;

    public SessionState(long sessionId, int eventCounter, long sessionTime) {
        super();
        this.sessionId = sessionId;
        this.eventCounter = eventCounter;
        this.sessionTime = sessionTime;
        // Every state built by this constructor starts with isNewSession false; a caller must set
        // it.
        isNewSession = false;
    }
}
