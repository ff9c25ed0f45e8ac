/*
 * Club screen with no behavior of its own; onCreate only delegates to BaseClubActivity.
 */
package ru.cynevan.android.ui.club.phone;

import android.os.Bundle;

import ru.cynevan.android.ui.club.BaseClubActivity;

public class PhoneClubActivity extends BaseClubActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
