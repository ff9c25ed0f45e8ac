/*
 * Both constants refer to one shared pattern object, so matching with either name gives the same
 * result.
 */
package ru.cynevan.android;

import java.util.regex.Pattern;

/**
 * E-mail checks of the profile and registration forms; both names are Android's e-mail address
 * pattern.
 */
public class ValidationPatterns {
    public static final Pattern EMAIL = android.util.Patterns.EMAIL_ADDRESS;
    public static final Pattern EMAIL_ADDRESS = android.util.Patterns.EMAIL_ADDRESS;
}
