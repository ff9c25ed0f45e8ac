/*
 * Tablet selector screen that inherits everything from PhoneSelectorActivity unchanged.
 */
package ru.cynevan.android.ui.profile.selector.tablet;

import ru.cynevan.android.ui.profile.selector.phone.PhoneSelectorActivity;

public class TabletSelectorActivity extends PhoneSelectorActivity {
}
