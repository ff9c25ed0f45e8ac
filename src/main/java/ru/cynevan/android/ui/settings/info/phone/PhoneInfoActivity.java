/*
 * Phone variant of the info screen; adds nothing to BaseInfoActivity.
 */
package ru.cynevan.android.ui.settings.info.phone;

import ru.cynevan.android.ui.settings.info.BaseInfoActivity;

public class PhoneInfoActivity extends BaseInfoActivity {
}
