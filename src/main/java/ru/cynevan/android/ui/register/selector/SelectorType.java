/*
 * Kinds of selector screen BaseSelectorActivity can show; their names travel as strings in intents
 * and saved state.
 */
package ru.cynevan.android.ui.register.selector;

public enum SelectorType {
    CARDS_IN_USAGE, INTERESTS, KEY_DATES
}
