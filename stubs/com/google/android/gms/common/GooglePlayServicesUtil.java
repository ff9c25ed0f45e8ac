package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesUtil, which is
 * not served. The services the app uses are the stand-ins in com.google.android.gms here, which
 * are always present, so they are reported available.
 */
public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public static boolean isUserRecoverableError(int errorCode) {
        // Always false; Play services answer true for missing, outdated or disabled services.
        return false;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services are not available")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
