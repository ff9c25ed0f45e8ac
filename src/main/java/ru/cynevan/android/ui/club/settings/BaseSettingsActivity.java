/*
 * Common parent for the phone and tablet settings screens; it adds nothing to BaseActivity.
 */
package ru.cynevan.android.ui.club.settings;

import ru.cynevan.android.ui.base.BaseActivity;

public class BaseSettingsActivity extends BaseActivity {
}
