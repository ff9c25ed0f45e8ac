/*
 * Mutable holder for one public int, with no behaviour of its own.
 */
package ru.cynevan.android.ui.main.model;

public class CounterHolder {
    public int value;
}
