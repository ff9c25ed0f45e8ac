/*
 * Tablet settings screen. Its onCreate only calls up, so everything it does comes from
 * BaseActivity through BaseSettingsActivity.
 */
package ru.cynevan.android.ui.club.settings.tablet;

import android.os.Bundle;

import ru.cynevan.android.ui.club.settings.BaseSettingsActivity;

public class TabletSettingsActivity extends BaseSettingsActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
