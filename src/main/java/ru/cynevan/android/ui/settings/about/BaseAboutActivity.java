/*
 * Hosts the about screen. The toolbar gets the short about title, action type 1 and a back icon,
 * and on creation the body container is filled with AboutVersionFragment.
 */
package ru.cynevan.android.ui.settings.about;

import android.os.Bundle;

import ru.cynevan.android.R;
import ru.cynevan.android.ui.base.ActionBarKeys;
import ru.cynevan.android.ui.base.BaseActivity;
import ru.cynevan.android.ui.settings.about.version.AboutVersionFragment;

public class BaseAboutActivity extends BaseActivity {

    @Override
    public Bundle configureToolbar(Bundle bundle) {
        bundle.putString(ActionBarKeys.TITLE, getString(R.string.btn_settings_about_cynevan_short));
        bundle.putInt(ActionBarKeys.ACTION_TYPE, 1);
        bundle.putInt(ActionBarKeys.BACK_ICON, R.drawable.btn_navigate_back_selector);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No arguments are passed, because the fragment reads the version from the package manager
        // itself.
        replaceFragment(R.id.flBody, AboutVersionFragment.class, null, false);
    }
}
