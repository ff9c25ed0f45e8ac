/*
 * Phone variant of the about screen; adds nothing to BaseAboutActivity.
 */
package ru.cynevan.android.ui.settings.about.phone;

import ru.cynevan.android.ui.settings.about.BaseAboutActivity;

public class PhoneAboutActivity extends BaseAboutActivity { }
