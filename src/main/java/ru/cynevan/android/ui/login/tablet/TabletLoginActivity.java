/*
 * Tablet login screen that keeps the phone login activity's behaviour unchanged.
 */
package ru.cynevan.android.ui.login.tablet;

import ru.cynevan.android.ui.login.phone.PhoneLoginActivity;

public class TabletLoginActivity extends PhoneLoginActivity {
}
