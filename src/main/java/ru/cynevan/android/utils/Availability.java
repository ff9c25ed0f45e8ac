/*
 * Declares one check telling callers whether something is currently available.
 */
package ru.cynevan.android.utils;

public interface Availability {
    boolean isAvailable();
}
