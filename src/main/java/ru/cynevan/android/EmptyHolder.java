/*
 * Declares a final class with no fields or methods of its own.
 */
package ru.cynevan.android;

public final class EmptyHolder {}
