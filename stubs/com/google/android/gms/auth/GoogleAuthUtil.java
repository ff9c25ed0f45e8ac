package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for Google Play services' com.google.android.gms.auth.GoogleAuthUtil, which is not
 * served. Tokens come from Google's sign-in service, which can't be reached here, so every token
 * request fails as a sign-in error.
 */
public class GoogleAuthUtil {

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, GoogleAuthException {
        throw new GoogleAuthException("Google sign-in is not available");
    }
}
