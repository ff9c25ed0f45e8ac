/*
 * Hosts the email login screen. The toolbar shows a back icon and the login title. onCreate puts
 * LoginFragment into the flBody container. Going back runs the base handling and then finishes the
 * activity, so it is removed from the back stack.
 */
package ru.cynevan.android.ui.login;

import android.os.Bundle;

import ru.cynevan.android.R;
import ru.cynevan.android.ui.base.ActionBarKeys;
import ru.cynevan.android.ui.base.BaseActivity;
import ru.cynevan.android.ui.login.loginform.LoginFragment;

/**
 * Активити входа по эмейлу.
 *
 */
public class BaseLoginActivity extends BaseActivity {
    /**
     * Writes this screen's toolbar keys into the Bundle it receives and returns that same Bundle.
     */
    @Override
    public Bundle configureToolbar(Bundle actionBar) {
        actionBar.putInt(ActionBarKeys.ACTION_TYPE, 1);
        actionBar.putInt(ActionBarKeys.BACK_ICON, R.drawable.btn_navigate_back_selector);
        actionBar.putString(ActionBarKeys.TITLE, getString(R.string.action_bar_login));
        return actionBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        replaceFragment(R.id.flBody, LoginFragment.class, null, false);
    }

    @Override
    public void goBack() {
        super.goBack();
        finish();
    }
}
