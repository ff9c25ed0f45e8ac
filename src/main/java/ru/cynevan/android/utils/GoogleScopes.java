/*
 * Holds one shared public array of the OAuth2 scope URLs that Google sign-in is asked for.
 */
package ru.cynevan.android.utils;

/**
 * OAuth2 scopes asked for with Google sign-in: the Google+ profile and the account e-mail that
 * GoogleProfileTask reads.
 */
public class GoogleScopes {
    public static final String[] SCOPES = {
        "https://www.googleapis.com/auth/plus.login",
        "https://www.googleapis.com/auth/userinfo.email"
    };
}
