/*
 * Declares an empty package-private class with no members or behaviour.
 */
package ru.cynevan.android.utils.flow;

class FlowPlaceholder {}
