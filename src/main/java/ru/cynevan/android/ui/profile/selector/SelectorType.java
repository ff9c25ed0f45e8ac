/*
 * Names the three selector screens; they travel by constant name, so renaming one breaks saved
 * values.
 */
package ru.cynevan.android.ui.profile.selector;

public enum SelectorType {
    CARDS_IN_USAGE,
    INTERESTS,
    KEY_DATES
}
