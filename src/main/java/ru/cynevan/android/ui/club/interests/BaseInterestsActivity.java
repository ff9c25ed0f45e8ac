/*
 * Hosts InterestsFragment for one club, using the club id from the intent. onCreate reads the id,
 * lets the base class create the activity and puts the fragment into R.id.flBody. configureToolbar
 * writes the themes title and back icon into the bundle it receives. clubId is saved and restored
 * across recreation.
 */
package ru.cynevan.android.ui.club.interests;

import android.os.Bundle;

import ru.cynevan.android.R;
import ru.cynevan.android.db.dao.ClubDao;
import ru.cynevan.android.ui.base.ActionBarKeys;
import ru.cynevan.android.ui.base.BaseActivity;
import ru.cynevan.android.ui.club.interests.list.InterestsFragment;

/**
 * BaseInterestsActivity.java<br/>
 * {@link android.app.Activity} implementation to show the interests
 * of the club with the given id
 */
public class BaseInterestsActivity extends BaseActivity {

    private static final String CLASS_NAME = BaseInterestsActivity.class.getCanonicalName();
    /**
     * The key is prefixed with the class's canonical name, e.g.
     * "ru.cynevan.android.ui.club.interests.BaseInterestsActivity.extra.club.id".
     */
    public static final String EXTRA_CLUB_ID = String.format("%s.extra.club.id", CLASS_NAME);
    private int clubId;

    @Override
    public Bundle configureToolbar(Bundle savedInstanceState) {
        ClubDao.getById(clubId);

        savedInstanceState.putString(ActionBarKeys.TITLE, getString(R.string.actions_themes));
        savedInstanceState.putInt(ActionBarKeys.ACTION_TYPE, 1);

        savedInstanceState.putInt(ActionBarKeys.BACK_ICON, R.drawable.btn_navigate_back_selector);
        return savedInstanceState;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (null != getIntent()) {
            // clubId is set before super.onCreate, so anything the base class runs during onCreate
            // sees the intent's value instead of 0. A missing extra gives -1 and finish(), and the
            // fragment still receives -1.
            clubId = getIntent().getIntExtra(EXTRA_CLUB_ID, -1);
            if (-1 == clubId) {
                finish();
            }
        }

        super.onCreate(savedInstanceState);

        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putInt(InterestsFragment.EXTRA_CLUB_ID, clubId);
        replaceFragment(R.id.flBody, InterestsFragment.class, fragmentArgs, false);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(EXTRA_CLUB_ID, clubId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so the saved id replaces the intent's. Without the key, getInt
        // returns 0.
        clubId = savedInstanceState.getInt(EXTRA_CLUB_ID);
    }

}
