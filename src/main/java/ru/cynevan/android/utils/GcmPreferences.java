/*
 * Keeps a push-registration id in private shared preferences together with the app version code it
 * was stored under, and checks whether Google Play services are usable. getRegistrationId treats
 * an id saved under a different version code as absent, so after an app update callers see an
 * empty id until storeRegistrationId saves a new one.
 */
package ru.cynevan.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class GcmPreferences {
    /**
     * Returns true only when Play services report success; on a user-recoverable error it shows
     * the services error dialog, which needs the context to be an Activity, and still returns
     * false.
     */
    public static boolean checkPlayServices(Context context) {
        boolean result = false;
        if (context != null) {
            int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
            if (resultCode != ConnectionResult.SUCCESS) {
                if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                    GooglePlayServicesUtil.getErrorDialog(resultCode, (Activity) context,
                        9000).show();
                }
            } else {
                result = true;
            }
        }
        return result;
    }
    
    /**
     * Returns null for a null context, an empty string when no id is stored or its version code
     * differs from the current one, and the stored id otherwise.
     */
    public static String getRegistrationId(Context context) {
        String registrationId = null;
        if (context != null) {
            SharedPreferences prefs = getPreferences(context);
            registrationId = prefs.getString("registration_id", "");
            if (registrationId.isEmpty()) {
                registrationId = "";
            } else {
                int registeredVersion = prefs.getInt(
                    "appVersion", Integer.MIN_VALUE);
                int currentVersion = getAppVersion(context);
                if (registeredVersion != currentVersion) {
                    registrationId = "";
                }
            }
        }
        return registrationId;
    }
    
    public static void storeRegistrationId(Context context, String regId) {
        final int appVersion = getAppVersion(context);
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("registration_id", regId);
        editor.putInt("appVersion", appVersion);
        // commit writes synchronously, so id and version are both saved before the method returns.
        editor.commit();
    }
    
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(String.format("Could not get package name: %s.", e));
        }
    }
    
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(
            String.format("%s.gsm.data", context.getPackageName()),
            Context.MODE_PRIVATE);
    }
}
