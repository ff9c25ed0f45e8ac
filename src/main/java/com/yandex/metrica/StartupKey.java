/*
 * Builds SharedPreferences keys for startup values by joining a fixed prefix with an API key
 * string, and opens the preferences file named _startupserviceinfopreferences that holds them.
 */
package com.yandex.metrica;

import android.content.Context;
import android.content.SharedPreferences;

enum StartupKey {
    UNDEFINED("UNDEFINED_"),
    KEY_STARTUP_OBTAIN_TIME("PREF_KEY_STARTUP_OBTAIN_TIME_"),
    KEY_STARTUP_UUID("PREF_KEY_UID_"),
    KEY_STARTUP_DEVICE_ID("PREF_KEY_DEVICE_ID_"),
    KEY_STARTUP_HOST_URL("PREF_KEY_HOST_URL_"),
    KEY_STARTUP_REPORT_URL("PREF_KEY_REPORT_URL_");

    private StartupKey(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Example: KEY_STARTUP_UUID.keyFor("abc") returns "PREF_KEY_UID_abc".
     */
    public final String keyFor(String API_KEY) {
        return prefix + API_KEY;
    }

    /**
     * Returns the prefix on its own, without any API key.
     */
    public final String getPrefix() {
        return prefix;
    }

    static final SharedPreferences getPrefs(Context ctx) {
        return PreferencesFactory.getPreferences(ctx, "_startupserviceinfopreferences");
    }

    private final String prefix;
}
