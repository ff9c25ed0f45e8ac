/*
 * Tablet variant of the password screen; adds nothing to BasePasswordActivity.
 */
package ru.cynevan.android.ui.settings.password.tablet;

import ru.cynevan.android.ui.settings.password.BasePasswordActivity;

public class TabletPasswordActivity extends BasePasswordActivity {
}
