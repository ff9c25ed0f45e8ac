/*
 * Tablet selector screen that inherits everything from PhoneSelectorActivity unchanged.
 */
package ru.cynevan.android.ui.register.selector.tablet;

import ru.cynevan.android.ui.register.selector.phone.PhoneSelectorActivity;

public class TabletSelectorActivity extends PhoneSelectorActivity {
}
