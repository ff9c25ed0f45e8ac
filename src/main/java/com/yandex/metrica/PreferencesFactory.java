/*
 * Maps each suffix to one private SharedPreferences file per package, so the same suffix always
 * opens the same file.
 */
package com.yandex.metrica;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Opens the library's private preference files. Each file is named after the package, followed by
 * the given suffix, e.g. "ru.example_initpreferences".
 */
final class PreferencesFactory {

    private PreferencesFactory() {
    }

    static SharedPreferences getPreferences(Context context, String suffix) {
        // MODE_PRIVATE limits access to this app's own uid.
        return context.getSharedPreferences(context.getPackageName() + suffix, Context.MODE_PRIVATE);
    }
}
