/*
 * Callback through which the club list reports its count to the host activity.
 */
package ru.cynevan.android.ui.main.clublist;

public interface CounterListener {
    void setCounter(int counter);
}
