/*
 * Declares a callback through which a failure is passed as an exception.
 */
package ru.cynevan.android.utils;

public interface ErrorListener {
    void onError(Exception e);
}
