/*
 * Adds nothing to BaseSelectorActivity: onCreate only calls the base, so all behavior is
 * inherited.
 */
package ru.cynevan.android.ui.register.selector.phone;

import android.os.Bundle;

import ru.cynevan.android.ui.register.selector.BaseSelectorActivity;

public class PhoneSelectorActivity extends BaseSelectorActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
