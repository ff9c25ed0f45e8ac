/*
 * Hosts the registration form: the toolbar gets the registration title and a back icon, onCreate
 * places RegisterFragment in the flBody container, and successful results with request codes 6709
 * or 404 are passed on to whatever fragment sits in that container. Other result and request codes
 * stop after the superclass has seen them.
 */
package ru.cynevan.android.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import ru.cynevan.android.R;
import ru.cynevan.android.ui.base.ActionBarKeys;
import ru.cynevan.android.ui.base.BaseActivity;
import ru.cynevan.android.ui.register.form.RegisterFragment;

public class BaseRegisterActivity extends BaseActivity {

	@Override
	public Bundle configureToolbar(final Bundle savedInstanceState) {
		// Writes into the bundle it is given and returns that same bundle rather than a new one.
		savedInstanceState.putString(ActionBarKeys.TITLE, getString(R.string.action_bar_registration));
		savedInstanceState.putInt(ActionBarKeys.BACK_ICON, R.drawable.btn_navigate_back_selector);
		savedInstanceState.putInt(ActionBarKeys.ACTION_TYPE, 1);
		return savedInstanceState;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		replaceFragment(R.id.flBody, RegisterFragment.class, null, false);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                // crop and photo results are handled by the registration fragment
                switch (requestCode) {
                    case 6709:
                    case 404:
                        // The fragment is looked up by container id on each result, so after
                        // recreation the restored instance receives it; the null check covers an
                        // empty container.
                        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.flBody);
                        if (fragment != null) {
                            fragment.onActivityResult(requestCode, resultCode, data);
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
	}
}
