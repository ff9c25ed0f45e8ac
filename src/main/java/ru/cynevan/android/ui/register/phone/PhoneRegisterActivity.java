/*
 * Phone variant of the registration screen; onCreate only calls super, so all behaviour comes from
 * BaseRegisterActivity.
 */
package ru.cynevan.android.ui.register.phone;

import android.os.Bundle;

import ru.cynevan.android.ui.register.BaseRegisterActivity;

public class PhoneRegisterActivity extends BaseRegisterActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
