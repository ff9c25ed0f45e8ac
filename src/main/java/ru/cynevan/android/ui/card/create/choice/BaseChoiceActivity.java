/*
 * Hosts ChoiceFragment for one club. The club id comes in as an int extra. It is handed to the
 * fragment in a new argument bundle under the same key, and kept across recreation in the saved
 * instance state. The extra key is built from the class's canonical name, so it is not the same
 * string as the keys of similarly built activities.
 */
package ru.cynevan.android.ui.card.create.choice;

import android.os.Bundle;

import ru.cynevan.android.R;
import ru.cynevan.android.ui.base.ActionBarKeys;
import ru.cynevan.android.ui.base.BaseActivity;
import ru.cynevan.android.ui.card.create.choice.fragment.ChoiceFragment;

public class BaseChoiceActivity extends BaseActivity {

	// -----------------
	//	STATIC CONSTANTS
	// -----------------
	
	private static final String TAG = BaseChoiceActivity.class.getCanonicalName();
	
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
		// The title comes from a string resource and the back icon from a selector drawable. Both
		// are written into the bundle the caller passes in, and that same bundle is returned.
		args.putString(ActionBarKeys.TITLE, getString(R.string.action_bar_wizard));
		args.putInt(ActionBarKeys.ACTION_TYPE, 1);
		args.putInt(ActionBarKeys.BACK_ICON, R.drawable.btn_navigate_back_selector);
		return args;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			// A missing extra yields the -1 default.
			clubId = getIntent().getIntExtra(EXTRA_CLUB_ID, -1);
			if (clubId == -1) {
				// finish() does not leave onCreate, so the fragment below is still added, with
				// clubId -1.
				finish();
			}
		}
		final Bundle args = new Bundle();
		args.putInt(EXTRA_CLUB_ID, clubId);
		// The fragment reads the id back from this bundle under EXTRA_CLUB_ID.
		replaceFragment(R.id.flBody, ChoiceFragment.class, args, false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The id is saved before super so the system saves it together with the rest of the state.
		outState.putInt(EXTRA_CLUB_ID, clubId);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// On recreation this replaces the value that onCreate read from the intent.
		clubId = savedInstanceState.getInt(EXTRA_CLUB_ID);
	}

}
