/*
 * Phone settings screen. Its onCreate only calls up, so everything it does comes from BaseActivity
 * through BaseSettingsActivity.
 */
package ru.cynevan.android.ui.club.settings.phone;

import android.os.Bundle;

import ru.cynevan.android.ui.club.settings.BaseSettingsActivity;

public class PhoneSettingsActivity extends BaseSettingsActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
