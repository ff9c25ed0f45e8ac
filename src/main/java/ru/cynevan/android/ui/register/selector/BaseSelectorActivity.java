/*
 * Hosts a selector screen whose kind is read from the EXTRA_SELECTOR_TYPE intent extra as a
 * SelectorType name. onCreate sets the type before calling super.onCreate. configureToolbar reads
 * the type to choose the title, icons and action type. The type is saved and restored across
 * recreation under the same key. Only INTERESTS places a fragment, InterestsSelectorFragment, into
 * flBody.
 */
package ru.cynevan.android.ui.register.selector;

import android.os.Bundle;
import android.text.TextUtils;

import ru.cynevan.android.R;
import ru.cynevan.android.ui.base.ActionBarKeys;
import ru.cynevan.android.ui.base.BaseActivity;
import ru.cynevan.android.ui.register.selector.interests.InterestsSelectorFragment;

public class BaseSelectorActivity extends BaseActivity {

    /**
     * The canonical class name prefixes the keys, so they do not clash with extras of other
     * classes.
     */
    private static final String CLASS_NAME = BaseSelectorActivity.class.getCanonicalName();

    /**
     * Keys carry the canonical class name as a prefix, giving
     * "ru.cynevan.android.ui.register.selector.BaseSelectorActivity.extra.selector.type".
     */
    private static final String ADD_KEY_DATE_DIALOG_KEY = String.format("%s.add.key.date.dialog", CLASS_NAME);

    /**
     * The value must be a SelectorType constant name; valueOf throws IllegalArgumentException for
     * any other non-empty string.
     */
    public static final String EXTRA_SELECTOR_TYPE = String.format("%s.extra.selector.type", CLASS_NAME);

    private SelectorType selectorType;

    @Override
    public Bundle configureToolbar(Bundle args) {
        // These defaults hold for CARDS_IN_USAGE and INTERESTS. KEY_DATES changes type to 0 and
        // adds a next icon next to the back icon.
        int type = 1;
        int title = 0;
        
        switch (selectorType) {
            case CARDS_IN_USAGE:
                title = R.string.btn_reg_cards_in_use;
                args.putInt(ActionBarKeys.BACK_ICON, R.drawable.btn_navigate_back_selector);
                break;

            case INTERESTS:
                title = R.string.btn_reg_interests;
                args.putInt(ActionBarKeys.BACK_ICON, R.drawable.btn_navigate_back_selector);
                break;

            case KEY_DATES:
                args.putInt(ActionBarKeys.BACK_ICON, R.drawable.btn_navigate_back_selector);
                args.putInt(ActionBarKeys.NEXT_ICON, R.drawable.btn_create_selector);
                title = R.string.btn_reg_add_key_dates;
                type = 0;
                break;

            default:
                type = 3;
                break;
        }

        args.putString(ActionBarKeys.TITLE, getString(title));
        args.putInt(ActionBarKeys.ACTION_TYPE, type);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getIntent() != null) {
            String selectorTypeStr = getIntent().getStringExtra(EXTRA_SELECTOR_TYPE);
            // A missing or empty extra falls back to CARDS_IN_USAGE.
            if (!TextUtils.isEmpty(selectorTypeStr))
                selectorType = SelectorType.valueOf(selectorTypeStr);
            else
                selectorType = SelectorType.CARDS_IN_USAGE;
        }

        super.onCreate(savedInstanceState);

        // Only INTERESTS picks a fragment class; CARDS_IN_USAGE and KEY_DATES pass null to
        // replaceFragment.
        Class<InterestsSelectorFragment> fragmentInfo = null;
        switch (selectorType) {
            case INTERESTS:
                fragmentInfo = InterestsSelectorFragment.class;
                break;
        }

        replaceFragment(R.id.flBody, fragmentInfo, null, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stored as the constant name under the extra's key so that onRestoreInstanceState can
        // turn it back with valueOf.
        outState.putString(EXTRA_SELECTOR_TYPE, selectorType.name());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so the saved type replaces the one just read from the intent.
        selectorType = SelectorType.valueOf(savedInstanceState.getString(EXTRA_SELECTOR_TYPE));
    }

    @Override
    public void goBack() {
        finish();
    }
}
