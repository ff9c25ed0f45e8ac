/*
 * Shows one club: the club id from the launching intent is loaded through ClubDao, a ClubFragment
 * for it fills the body container, and the toolbar takes the club's display name. When the id is
 * missing or no club is found, the activity finishes without adding the fragment. The id is kept
 * in saved state so the club can be reloaded on restore.
 */
package ru.cynevan.android.ui.club;

import android.os.Bundle;

import ru.cynevan.android.R;
import ru.cynevan.android.db.dao.ClubDao;
import ru.cynevan.android.db.model.Club;
import ru.cynevan.android.ui.base.ActionBarKeys;
import ru.cynevan.android.ui.base.BaseActivity;
import ru.cynevan.android.ui.club.details.ClubFragment;

public class BaseClubActivity extends BaseActivity {

    private static final String TAG = BaseClubActivity.class.getCanonicalName();

    /**
     * Resolves to "ru.cynevan.android.ui.club.BaseClubActivity.extra.club.id", the canonical class
     * name plus a suffix.
     */
    public static final String EXTRA_CLUB_ID = String.format("%s.extra.club.id", TAG);

    private Club club;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // The extra is read as a long, so callers must put a long. An int extra under this key
            // reads as the default -1, and the activity finishes.
            int clubId = (int) getIntent().getLongExtra(EXTRA_CLUB_ID, -1);
            if (clubId != -1) {
                club = ClubDao.getById(clubId);
            }
            if (clubId == -1 || club == null) {
                finish();
            }
        }
        super.onCreate(savedInstanceState);
        if (club == null) {
            return;
        }

        Bundle args = new Bundle();
        args.putInt(ClubFragment.EXTRA_CLUB_ID, club.getInt("_id"));
        replaceFragment(R.id.flBody, ClubFragment.class, args, false);
    }

    @Override
    public Bundle configureToolbar(Bundle params) {
        params.putString(ActionBarKeys.TITLE, club.getString("dispname"));
        params.putInt(ActionBarKeys.ACTION_TYPE, 1);
        params.putInt(ActionBarKeys.BACK_ICON, R.drawable.btn_navigate_back_selector);
        return params;
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        state.putInt(EXTRA_CLUB_ID, club.getInt("_id"));
        super.onSaveInstanceState(state);
    }

    @Override
    public void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        club = ClubDao.getById(state.getInt(EXTRA_CLUB_ID));
    }
}
