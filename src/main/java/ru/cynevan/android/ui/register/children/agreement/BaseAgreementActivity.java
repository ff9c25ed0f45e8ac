/*
 * Shows the agreement text from a bundled HTML asset and returns the user's answer to the caller
 * as an activity result. onCreate puts an InfoFragment for the asset into flBody. onBindListeners
 * sends toolbar cancel and agree clicks to onClick. onClick sets RESULT_OK only for agree and then
 * finishes.
 */
package ru.cynevan.android.ui.register.children.agreement;

import android.os.Bundle;
import android.view.View;

import ru.cynevan.android.R;
import ru.cynevan.android.ui.base.ActionBarKeys;
import ru.cynevan.android.ui.base.BaseActivity;
import ru.cynevan.android.ui.settings.info.web.InfoFragment;

public class BaseAgreementActivity extends BaseActivity {

    @Override
    public Bundle configureToolbar(Bundle args) {
        args.putString(ActionBarKeys.TITLE, getString(R.string.action_bar_agreement));
        args.putInt(ActionBarKeys.ACTION_TYPE, 3);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);

        Bundle args = new Bundle();
        args.putString(InfoFragment.EXTRA_RESOURCE, "file:///android_asset/eula.html");
        replaceFragment(R.id.flBody, InfoFragment.class, args, false);
    }

    @Override
    public void onBindListeners(View layoutActionBar) {
        super.onBindListeners(layoutActionBar);
        layoutActionBar.findViewById(R.id.btnCancel).setOnClickListener(this);
        layoutActionBar.findViewById(R.id.btnAgree).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click other than btnAgree, including btnCancel, leaves the result as
        // RESULT_CANCELED.
        int result = RESULT_CANCELED;
        switch (v.getId()) {
            case R.id.btnAgree:
                result = RESULT_OK;
                break;
        }
        // The result is set before finish so the caller receives it when this screen closes.
        setResult(result);
        finish();
    }
}
