package com.google.android.gms.auth;

/**
 * Stand-in for Google Play services' com.google.android.gms.auth.GoogleAuthException, which is not
 * served: a failed Google sign-in.
 */
public class GoogleAuthException extends Exception {

    public GoogleAuthException(String message) {
        super(message);
    }
}
