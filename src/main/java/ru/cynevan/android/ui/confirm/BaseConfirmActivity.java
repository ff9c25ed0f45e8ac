/*
 * Hosts the PIN confirmation step. It reads the user login from the launching intent, passes it to
 * a PinConfirmFragment placed in flBody, and keeps the login across state saves. configureToolbar
 * gives the toolbar the confirmation title and a back icon.
 */
package ru.cynevan.android.ui.confirm;

import android.os.Bundle;

import ru.cynevan.android.R;
import ru.cynevan.android.ui.base.ActionBarKeys;
import ru.cynevan.android.ui.base.BaseActivity;
import ru.cynevan.android.ui.confirm.pin.PinConfirmFragment;

public class BaseConfirmActivity extends BaseActivity {
    private static final String CLASS_NAME = BaseConfirmActivity.class.getCanonicalName();

    /**
     * Key for the login in both the intent and the saved state. The canonical class name prefix
     * keeps it from clashing with other extras.
     */
    public static final String EXTRA_USER_LOGIN = String.format("%s.extra.user.login", CLASS_NAME);

    private String login;

    @Override
    public Bundle configureToolbar(Bundle args) {
        args.putString(ActionBarKeys.TITLE, getString(R.string.action_bar_confirmation));
        args.putInt(ActionBarKeys.ACTION_TYPE, 1);
        args.putInt(ActionBarKeys.BACK_ICON, R.drawable.btn_navigate_back_selector);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            login = getIntent().getStringExtra(EXTRA_USER_LOGIN);
        }

        Bundle args = new Bundle();
        args.putString(PinConfirmFragment.ARG_USER_LOGIN, login);

        // This runs on every create, including recreations. onRestoreInstanceState only runs after
        // onCreate, so the fragment gets the login read from the intent above.
        replaceFragment(R.id.flBody, PinConfirmFragment.class, args, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(EXTRA_USER_LOGIN, login);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        login = savedInstanceState.getString(EXTRA_USER_LOGIN);
    }
}
