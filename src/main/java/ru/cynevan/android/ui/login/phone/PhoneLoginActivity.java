/*
 * Login screen that adds nothing to its login base class, since onCreate only hands the saved
 * state to the superclass.
 */
package ru.cynevan.android.ui.login.phone;

import android.os.Bundle;

import ru.cynevan.android.ui.login.BaseLoginActivity;

public class PhoneLoginActivity extends BaseLoginActivity {

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
