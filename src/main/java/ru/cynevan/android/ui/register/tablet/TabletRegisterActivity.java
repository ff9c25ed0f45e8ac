/*
 * Tablet registration screen whose onCreate only calls BaseRegisterActivity, so all behavior comes
 * from that base class.
 */
package ru.cynevan.android.ui.register.tablet;

import android.os.Bundle;

import ru.cynevan.android.ui.register.BaseRegisterActivity;

/**
 * RegisterActivity for tablet.
 */
public class TabletRegisterActivity extends BaseRegisterActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
