/*
 * Hosts ClubInfoFragment for one club. It reads the club id as a long extra and narrows it to int.
 * It passes the id to the fragment under BaseChoiceActivity's key, and saves and restores it under
 * its own key. Its EXTRA_CLUB_ID is built from this class's canonical name, so it differs from
 * BaseChoiceActivity.EXTRA_CLUB_ID.
 */
package ru.cynevan.android.ui.card.create.choice;

import android.os.Bundle;

import ru.cynevan.android.R;
import ru.cynevan.android.ui.base.ActionBarKeys;
import ru.cynevan.android.ui.base.BaseActivity;
import ru.cynevan.android.ui.card.create.choice.fragment.ClubInfoFragment;

public class BaseChoiceActivityNew extends BaseActivity {

	// -----------------
	//	STATIC CONSTANTS
	// -----------------
	
	private static final String TAG = BaseChoiceActivityNew.class.getCanonicalName();
	
	//	-----------------
	//	STATIC CONSTANTS
	//	-----------------
	
	public static final String EXTRA_CLUB_ID = String.format("%s.extra.club.id",
			TAG);
	
	//	-----------------
	//	INNER VARIABLES
	//	-----------------
	
	private int clubId;
	
	//	-----------------
	//	PUBLIC METHODS
	//	-----------------

	@Override
	public Bundle configureToolbar(Bundle args) {
		args.putString(ActionBarKeys.TITLE, getString(R.string.action_bar_wizard));
		args.putInt(ActionBarKeys.ACTION_TYPE, 1);
		args.putInt(ActionBarKeys.BACK_ICON, R.drawable.btn_navigate_back_selector);
		return args;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			// Bundle getters return the default when the stored value is not a long. An extra put
			// as an int therefore reads as -1 here.
			clubId = (int)getIntent().getLongExtra(EXTRA_CLUB_ID, -1);
			
			if (clubId == -1) {
				// finish() does not end onCreate, so the fragment is still added with clubId -1.
				finish();
			}
		}
		
		final Bundle args = new Bundle();
		// ClubInfoFragment reads its argument under BaseChoiceActivity.EXTRA_CLUB_ID, so this key
		// has to be that one and not this class's own.
		args.putInt(BaseChoiceActivity.EXTRA_CLUB_ID, clubId);
		replaceFragment(R.id.flBody, ClubInfoFragment.class, args, false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stored as an int under this class's key, which onRestoreInstanceState reads back.
		outState.putInt(EXTRA_CLUB_ID, clubId);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		clubId = savedInstanceState.getInt(EXTRA_CLUB_ID);
	}

}
