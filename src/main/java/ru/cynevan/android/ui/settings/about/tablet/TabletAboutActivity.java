/*
 * Tablet variant of the about screen; adds nothing to BaseAboutActivity.
 */
package ru.cynevan.android.ui.settings.about.tablet;

import ru.cynevan.android.ui.settings.about.BaseAboutActivity;

public class TabletAboutActivity extends BaseAboutActivity { }
