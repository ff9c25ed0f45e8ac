/*
 * Tablet variant of the info screen; inherits everything from PhoneInfoActivity.
 */
package ru.cynevan.android.ui.settings.info.tablet;

import ru.cynevan.android.ui.settings.info.phone.PhoneInfoActivity;

public class TabletInfoActivity extends PhoneInfoActivity {
}
