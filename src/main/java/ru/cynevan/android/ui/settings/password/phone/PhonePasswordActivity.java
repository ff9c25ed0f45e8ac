/*
 * Phone variant of the password screen; adds nothing to BasePasswordActivity.
 */
package ru.cynevan.android.ui.settings.password.phone;

import ru.cynevan.android.ui.settings.password.BasePasswordActivity;

public class PhonePasswordActivity extends BasePasswordActivity {
}
