package com.google.android.gms.auth;

import android.content.Intent;

/**
 * Stand-in for Google Play services' com.google.android.gms.auth.UserRecoverableAuthException,
 * which is not served: a sign-in failure the user can fix through the carried intent.
 */
public class UserRecoverableAuthException extends GoogleAuthException {

    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent == null ? null : new Intent(intent);
    }
}
