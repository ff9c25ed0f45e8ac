/*
 * Hosts one of three profile selection screens, chosen by a SelectorType name passed in the
 * launching intent. The type decides the toolbar content and the body fragment, and it is kept
 * across instance-state saves. The toolbar's forward action opens a date-adding dialog. Leaving
 * while the key-date list is shown deletes unconfirmed key dates. selectorType is set before
 * super.onCreate, and both configureToolbar and the fragment choice switch on it.
 */
package ru.cynevan.android.ui.profile.selector;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import ru.cynevan.android.R;
import ru.cynevan.android.db.dao.KeyDateDao;
import ru.cynevan.android.ui.base.ActionBarKeys;
import ru.cynevan.android.ui.base.BaseActivity;
import ru.cynevan.android.ui.profile.selector.dialog.KeyDateActionListener;
import ru.cynevan.android.ui.profile.selector.dialog.KeyDateDialog;
import ru.cynevan.android.ui.profile.selector.fragment.InterestsSelectorFragment2;
import ru.cynevan.android.ui.profile.selector.fragment.InterestsSelectorFragment;
import ru.cynevan.android.ui.profile.selector.fragment.KeyDateListFragment;

/**
 * Базовый активити экрана выбора параметров
 */
public class BaseSelectorActivity extends BaseActivity {

    /**
     * Prefixes the extra key and dialog tag with the class name, e.g.
     * "ru.cynevan.android.ui.profile.selector.BaseSelectorActivity.extra.selector.type".
     */
    private static final String className = BaseSelectorActivity.class.getCanonicalName();
    /**
     * Ключ, указывающий тип выборщика
     */
    public static final String EXTRA_SELECTOR_TYPE = String.format("%s.extra.selector.type", className);
    /**
     * Тег диалога добавления даты
     */
    private static final String DATE_DIALOG_TAG = String.format("%s.add.key.date.dialog", className);
    /**
     * Тип выборщика
     */
    private SelectorType selectorType;

    /**
     * Each type sets its own title and back icon. Only KEY_DATES adds the add-date next icon and
     * changes the action type, which is the case goForward serves.
     */
    @Override
    public Bundle configureToolbar(Bundle params) {
        int type = 1;
        int title = 0;
        switch (selectorType) {
            case KEY_DATES: {
                params.putInt(ActionBarKeys.BACK_ICON, R.drawable.btn_navigate_back_selector);
                params.putInt(ActionBarKeys.NEXT_ICON, R.drawable.btn_add_date_selector);
                title = R.string.btn_reg_add_key_dates;
                type = 0;
                break;
            }
            case INTERESTS: {
                title = R.string.btn_reg_interests;
                params.putInt(ActionBarKeys.BACK_ICON, R.drawable.btn_navigate_back_selector);
                break;
            }
            case CARDS_IN_USAGE: {
                title = R.string.btn_reg_cards_in_use;
                params.putInt(ActionBarKeys.BACK_ICON, R.drawable.btn_navigate_back_selector);
                break;
            }
            default: {
                type = 3;
                break;
            }
        }
        params.putString(ActionBarKeys.TITLE, getString(title));
        params.putInt(ActionBarKeys.ACTION_TYPE, type);
        return params;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // получаем тип активити
        if (getIntent() != null) {
            // The extra must exactly match a constant name, or valueOf throws
            // IllegalArgumentException. A missing or empty extra falls back to CARDS_IN_USAGE.
            String selector = getIntent().getStringExtra(EXTRA_SELECTOR_TYPE);
            if (!TextUtils.isEmpty(selector)) {
                selectorType = SelectorType.valueOf(selector);
            } else {
                selectorType = SelectorType.CARDS_IN_USAGE;
            }
        }
        super.onCreate(savedInstanceState);
        Class fragmentClass;
        // KEY_DATES shows KeyDateListFragment, INTERESTS shows InterestsSelectorFragment2, and
        // CARDS_IN_USAGE shows InterestsSelectorFragment.
        switch (selectorType) {
            case KEY_DATES: {
                fragmentClass = KeyDateListFragment.class;
                break;
            }
            case INTERESTS: {
                fragmentClass = InterestsSelectorFragment2.class;
                break;
            }
            case CARDS_IN_USAGE: {
                fragmentClass = InterestsSelectorFragment.class;
                break;
            }
            default: {
                fragmentClass = null;
                break;
            }
        }
        replaceFragment(R.id.flBody, fragmentClass, null, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The type is saved by name under the same key as the intent extra.
        outState.putString(EXTRA_SELECTOR_TYPE, selectorType.name());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so the body fragment was already chosen from the intent's
        // type.
        selectorType = SelectorType.valueOf(savedInstanceState.getString(EXTRA_SELECTOR_TYPE));
    }

    @Override
    public void goBack() {
        // Clears unconfirmed dates before closing, the same as the back button does.
        clearKeyDatesCache();
        finish();
    }

    /**
     * Метод запуска диалога добавления даты
     */
    @Override
    public void goForward() {
        // The body fragment is cast to KeyDateActionListener. Any other fragment there would throw
        // ClassCastException, so forward should only be reachable on the key-date screen.
        KeyDateDialog dialog = KeyDateDialog.newInstance((KeyDateActionListener) getSupportFragmentManager().findFragmentById(R.id.flBody));
        FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
        tran.add(dialog, DATE_DIALOG_TAG);
        // Allows adding the dialog even after state has been saved, at the risk of losing it on
        // restore.
        tran.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Cleans up before the default back handling may finish the activity.
        clearKeyDatesCache();
        super.onBackPressed();
    }

    /**
     * Runs on both back and close. Unconfirmed key dates are deleted only when the key date list is
     * the fragment shown.
     */
    private void clearKeyDatesCache() {
        Fragment fr = getSupportFragmentManager().findFragmentById(R.id.flBody);
        if (fr instanceof KeyDateListFragment) {
            KeyDateDao.deleteUnconfirmed();
        }
    }
}
