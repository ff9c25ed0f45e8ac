package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult, which is not
 * served. Only the status codes used here.
 */
public class ConnectionResult {

    public static final int SUCCESS = 0;
}
