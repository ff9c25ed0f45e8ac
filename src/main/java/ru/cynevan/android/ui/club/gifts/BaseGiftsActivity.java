/*
 * Hosts GiftsListFragment for one club and passes on the club id it receives in its intent.
 * configureToolbar fills the toolbar bundle with the gifts title and back icon, and onCreate
 * places the fragment in R.id.flBody. clubId is kept across recreation through the saved state
 * bundle.
 */
package ru.cynevan.android.ui.club.gifts;

import android.os.Bundle;

import ru.cynevan.android.R;
import ru.cynevan.android.ui.base.ActionBarKeys;
import ru.cynevan.android.ui.base.BaseActivity;
import ru.cynevan.android.ui.club.gifts.list.GiftsListFragment;

/**
 * BaseGiftsActivity.java<br/>
 * Base {@link android.app.Activity} implementation class<br/>
 * At this moment for tablet and phone implementations is the same
 */
public class BaseGiftsActivity extends BaseActivity {

    private static final String CLASS_NAME = BaseGiftsActivity.class.getCanonicalName();
    /**
     * The key is prefixed with the class's canonical name, e.g.
     * "ru.cynevan.android.ui.club.gifts.BaseGiftsActivity.extra.club.id".
     */
    public static final String EXTRA_CLUB_ID = String.format("%s.extra.club.id", CLASS_NAME);
    private int clubId;

    @Override
    public Bundle configureToolbar(Bundle happyBundle) {
        happyBundle.putString(ActionBarKeys.TITLE, getString(R.string.action_bar_gifts_table));
        happyBundle.putInt(ActionBarKeys.ACTION_TYPE, 1);
        happyBundle.putInt(ActionBarKeys.BACK_ICON, R.drawable.btn_navigate_back_selector);
        return happyBundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getIntent()) {
            // A missing extra gives -1 and finish(). Execution continues, so the fragment is still
            // created with -1, and its own onCreate then finishes the activity as well.
            clubId = getIntent().getIntExtra(EXTRA_CLUB_ID, -1);
            if (-1 == clubId) {
                finish();
            }
        }
        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putInt(GiftsListFragment.EXTRA_CLUB_ID, clubId);
        replaceFragment(R.id.flBody, GiftsListFragment.class, fragmentArgs, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(EXTRA_CLUB_ID, clubId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so the saved value replaces the one read from the intent. If
        // the key is absent, getInt returns 0.
        clubId = savedInstanceState.getInt(EXTRA_CLUB_ID);
    }

}
