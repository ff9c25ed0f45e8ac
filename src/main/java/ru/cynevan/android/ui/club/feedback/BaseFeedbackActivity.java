/*
 * Hosts FeedbackFragment in flBody for one club. It passes the club id from the intent to the
 * fragment under the fragment's EXTRA_CLUB_ID key and keeps that id across state saves.
 */
package ru.cynevan.android.ui.club.feedback;

import android.os.Bundle;

import ru.cynevan.android.R;
import ru.cynevan.android.ui.base.ActionBarKeys;
import ru.cynevan.android.ui.base.BaseActivity;
import ru.cynevan.android.ui.club.feedback.form.FeedbackFragment;

public class BaseFeedbackActivity extends BaseActivity {
	private static final String className = BaseFeedbackActivity.class.getCanonicalName();

	/**
	 * The key is the canonical class name plus a suffix, the same scheme the map activity uses for
	 * its extras.
	 */
	public static final String extraClubId = String.format("%s.extra.club.id", className);

	private int clubId;

	@Override
	public Bundle configureToolbar(Bundle configuration) {
		configuration.putString(ActionBarKeys.TITLE, getString(R.string.action_bar_feedback));
		configuration.putInt(ActionBarKeys.ACTION_TYPE, 1);
		configuration.putInt(ActionBarKeys.BACK_ICON, R.drawable.btn_navigate_back_selector);
		return configuration;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			// -1 marks a missing club id and finishes the activity; without an intent, clubId
			// stays at its default 0.
			clubId = getIntent().getIntExtra(extraClubId, -1);
			if (clubId == -1) {
				finish();
			}
		}

		Bundle bundle = new Bundle();
		bundle.putInt(FeedbackFragment.EXTRA_CLUB_ID, clubId);

		replaceFragment(R.id.flBody, FeedbackFragment.class, bundle, false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stored under the same key as the intent extra and read back in onRestoreInstanceState.
		outState.putInt(extraClubId, clubId);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		clubId = savedInstanceState.getInt(extraClubId);
	}
}
