/*
 * Tablet club screen. Its onCreate only calls up, so everything it does comes from
 * BaseClubActivity.
 */
package ru.cynevan.android.ui.club.tablet;

import android.os.Bundle;

import ru.cynevan.android.ui.club.BaseClubActivity;

public class TabletClubActivity extends BaseClubActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
