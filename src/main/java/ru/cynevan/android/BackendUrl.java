/*
 * Keeps the backend base URL in a static field that other code can read and change, and persists
 * it in the private SharedPreferences file "BACKEND_DEVEL_URL" under the key "URL".
 */
package ru.cynevan.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class BackendUrl {
    public static String url = "https://backend.example:8080/Amber1";

    public static void saveUrl(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("BACKEND_DEVEL_URL", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("URL", url);
        // commit writes synchronously, so the value is on disk when saveUrl returns.
        editor.commit();
    }

    public static void loadUrl(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences("BACKEND_DEVEL_URL", Context.MODE_PRIVATE);
        String value = sharedPrefs.getString("URL", null);
        // A missing (null) or empty stored value leaves the built-in default in place.
        if (!TextUtils.isEmpty(value)) {
            url = value;
        }
    }
}
