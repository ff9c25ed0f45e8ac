/*
 * Builds SharedPreferences keys for session values by joining a fixed prefix with an API key
 * string, and opens the preferences file named _boundentrypreferences that holds them.
 */
package com.yandex.metrica;

import android.content.Context;
import android.content.SharedPreferences;

enum SessionKey {
    UNDEFINED("UNDEFINED_"),
    KEY_SESSION_SLEEP_START("SESSION_SLEEP_START_"),
    KEY_SESSION_ID("SESSION_ID_"),
    KEY_SESSION_COUNTER("SESSION_COUNTER_ID_"),
    KEY_SESSION_INIT_TIME("SESSION_INIT_TIME_"),
    KEY_SESSION_ALIVE_TIME("SESSION_ALIVE_TIME_");

    private SessionKey(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Example: KEY_SESSION_ID.keyFor("abc") returns "SESSION_ID_abc".
     */
    public final String keyFor(String API_KEY) {
        return prefix  + API_KEY;
    }

    static final SharedPreferences getPrefs(Context ctx) {
        return PreferencesFactory.getPreferences(ctx, "_boundentrypreferences");
    }

    private final String prefix;
}
