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
     * Fills the given bundle with the back-selector navigation icon and the login title, then
     * returns that same bundle.
     */
    @Override
    public Bundle prepareActionBar(Bundle actionBar) {
        actionBar.putInt(ActionBarKeys.navigationKey, 1);
        actionBar.putInt(ActionBarKeys.navigationKey, R.drawable.btn_navigate_back_selector);
        actionBar.putString(ActionBarKeys.titleKey, getString(R.string.action_bar_login));
        return actionBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(R.id.flBody, LoginFragment.class, null, false);
    }

    @Override
    public void onNavigationClick() {
        super.onNavigationClick();
        // A navigation click closes this screen after the base class has handled it.
        finish();
    }
}
