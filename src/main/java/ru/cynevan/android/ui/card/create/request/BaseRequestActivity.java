/*
 * Hosts the card request form for a single club. The club id arrives as an intent extra and is
 * passed to RequestFormFragment through the fragment's arguments. The activity also saves and
 * restores the id with the instance state. The toolbar is configured with the wizard title and a
 * back icon.
 */
package ru.cynevan.android.ui.card.create.request;

import android.os.Bundle;

import ru.cynevan.android.R;
import ru.cynevan.android.ui.base.ActionBarKeys;
import ru.cynevan.android.ui.base.BaseActivity;
import ru.cynevan.android.ui.card.create.request.form.RequestFormFragment;

public class BaseRequestActivity extends BaseActivity {

    private static final String TAG = BaseRequestActivity.class.getCanonicalName();
    /**
     * The key is derived from the canonical class name, giving
     * "ru.cynevan.android.ui.card.create.request.BaseRequestActivity.extra.club.id". The same key
     * is used for the intent extra, the fragment arguments and the saved state.
     */
    public static final String EXTRA_CLUB_ID = String.format("%s.extra.club.id", TAG);

    private int clubId;

    @Override
    public Bundle configureToolbar(Bundle args) {
        args.putString(ActionBarKeys.TITLE, getString(R.string.action_bar_wizard));
        args.putInt(ActionBarKeys.ACTION_TYPE, 1);
        args.putInt(ActionBarKeys.BACK_ICON, R.drawable.btn_navigate_back_selector);
        return (args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the extra is absent, getIntExtra returns -1 and the activity finishes. If there is
        // no intent at all, clubId keeps its default of 0.
        if (getIntent() != null) {
            clubId = getIntent().getIntExtra(EXTRA_CLUB_ID, -1);
            if (clubId == -1) {
                finish();
            }
        }
        // The fragment reads the club id from these arguments rather than from the activity, so
        // the key must match the one the fragment looks up.
        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putInt(EXTRA_CLUB_ID, clubId);
        replaceFragment(R.id.flBody, RequestFormFragment.class, fragmentArgs, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(EXTRA_CLUB_ID, this.clubId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so the restored id only updates the field; the fragment keeps
        // the id it received in its own arguments.
        this.clubId = savedInstanceState.getInt(EXTRA_CLUB_ID);
    }
}
