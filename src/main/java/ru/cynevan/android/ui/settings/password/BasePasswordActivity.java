/*
 * Hosts the password change screen. The toolbar shows the password title, action type 1 and a back
 * icon, and on creation the body container gets a PasswordFragment.
 */
package ru.cynevan.android.ui.settings.password;

import android.os.Bundle;

import ru.cynevan.android.R;
import ru.cynevan.android.ui.base.ActionBarKeys;
import ru.cynevan.android.ui.base.BaseActivity;
import ru.cynevan.android.ui.settings.password.change.PasswordFragment;

public class BasePasswordActivity extends BaseActivity {

    private static final String TAG = BasePasswordActivity.class.getCanonicalName();

    @Override
    public Bundle configureToolbar(Bundle bundle) {
        bundle.putString(ActionBarKeys.TITLE, getString(R.string.action_bar_settings_password));
        bundle.putInt(ActionBarKeys.ACTION_TYPE, 1);
        bundle.putInt(ActionBarKeys.BACK_ICON, R.drawable.btn_navigate_back_selector);

        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment gets no arguments; it reads the current password from the user manager
        // itself.
        replaceFragment(R.id.flBody, PasswordFragment.class, null, false);
    }
}
