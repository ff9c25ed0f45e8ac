/*
 * Shows a titled page whose content comes from a resource string passed in the launching intent.
 * onCreate reads both extras; the title goes to the toolbar and the resource is forwarded to
 * InfoFragment as its argument. Both values are also written to the saved instance state and read
 * back from it.
 */
package ru.cynevan.android.ui.settings.info;

import android.os.Bundle;
import android.text.TextUtils;

import ru.cynevan.android.R;
import ru.cynevan.android.ui.base.ActionBarKeys;
import ru.cynevan.android.ui.base.BaseActivity;
import ru.cynevan.android.ui.settings.info.web.InfoFragment;

public class BaseInfoActivity extends BaseActivity {

    private static final String TAG = BaseInfoActivity.class.getCanonicalName();

    /**
     * Keys are prefixed with the class's canonical name so they don't clash with other extras.
     */
    public static final String EXTRA_TITLE = String.format("%s.extra.title", TAG);
    public static final String EXTRA_RESOURCE = String.format("%s.extra.resource", TAG);

    private String title;

    private String resource;

    @Override
    public Bundle configureToolbar(Bundle bundle) {
        bundle.putString(ActionBarKeys.TITLE, title);
        bundle.putInt(ActionBarKeys.ACTION_TYPE, 1);
        bundle.putInt(ActionBarKeys.BACK_ICON, R.drawable.btn_navigate_back_selector);

        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getIntent() != null) {
            title = getIntent().getStringExtra(EXTRA_TITLE);
            resource = getIntent().getStringExtra(EXTRA_RESOURCE);

            // A missing or empty title or resource ends the activity.
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(resource)) {
                finish();
            }
        }

        // Extras are read before super.onCreate, so the fields are already set when the base
        // class's creation runs.
        super.onCreate(savedInstanceState);

        Bundle args = new Bundle();
        args.putString(InfoFragment.EXTRA_RESOURCE, resource);
        replaceFragment(R.id.flBody, InfoFragment.class, args, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(EXTRA_TITLE, title);
        outState.putString(EXTRA_RESOURCE, resource);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        title = savedInstanceState.getString(EXTRA_TITLE);
        resource = savedInstanceState.getString(EXTRA_RESOURCE);
    }
}
