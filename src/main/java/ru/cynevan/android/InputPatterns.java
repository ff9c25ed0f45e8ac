/*
 * Reuses the platform's precompiled e-mail pattern as one shared instance that callers match input
 * against.
 */
package ru.cynevan.android;

import java.util.regex.Pattern;

/**
 * E-mail check of the login form: Android's e-mail address pattern.
 */
public class InputPatterns {
    public static final Pattern EMAIL = android.util.Patterns.EMAIL_ADDRESS;
}
