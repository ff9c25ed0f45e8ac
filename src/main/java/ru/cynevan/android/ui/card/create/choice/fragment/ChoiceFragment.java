/*
 * Lets the user pick how to get a card for one club. In onCreate the club id is read from the
 * arguments under BaseChoiceActivity.EXTRA_CLUB_ID. For a logged-in user, ClubInterestsDao.uncheck
 * is called for that club and user. Of the two buttons, btnAddCard opens the activity that
 * resolveActivity returns for BaseWizardActivity, and btnCreateCard does the same for
 * BaseRequestActivity. Each target gets the club id as an int under its own EXTRA_CLUB_ID key.
 */
package ru.cynevan.android.ui.card.create.choice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import ru.cynevan.android.R;
import ru.cynevan.android.db.dao.ClubInterestsDao;
import ru.cynevan.android.ui.base.BaseFragment;
import ru.cynevan.android.ui.card.create.choice.BaseChoiceActivity;
import ru.cynevan.android.ui.card.create.request.BaseRequestActivity;
import ru.cynevan.android.ui.card.create.wizard.BaseWizardActivity;
import su.elreza.android.util.ViewUtils;

public class ChoiceFragment extends BaseFragment {

	//	-----------------
	//	INNER VARIABLES
	//	-----------------
	
	private int clubId;
	
	//	-----------------
	//	PUBLIC METHODS
	//	-----------------
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null, so the fragment has to be created with an argument
		// bundle.
		clubId = getArguments().getInt(BaseChoiceActivity.EXTRA_CLUB_ID);
		if (getUserManager().isLoggedIn()) {
			// Runs only for a logged-in user, whose id is needed for the call.
			ClubInterestsDao.uncheck(clubId, getUserManager().getUserId());
		}
	}

	@Override
	public void onBindListeners(View container) {
		container.findViewById(R.id.btnAddCard).setOnClickListener(this);
		container.findViewById(R.id.btnCreateCard).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each button picks its own extra key and target. The target class comes from
		// ViewUtils.resolveActivity.
		String extra = null;
		// Stays null for any other view id, so the check below skips the launch.
		Class activityClass = null;
		switch (v.getId()) {
		case R.id.btnAddCard:
			extra = BaseWizardActivity.EXTRA_CLUB_ID;
			activityClass = ViewUtils.resolveActivity(getActivity(), 
					BaseWizardActivity.class);
			break;
		case R.id.btnCreateCard:
			extra = BaseRequestActivity.EXTRA_CLUB_ID;
			activityClass = ViewUtils.resolveActivity(getActivity(), 
					BaseRequestActivity.class);
			break;
		}
		// No activity is started when resolveActivity returns null.
		if (activityClass != null) {
			final Intent intent = new Intent(getActivity(), activityClass);
			// The id goes in as an int, so the receiver has to read it with an int getter.
			intent.putExtra(extra, clubId);
			startActivity(intent);
		}
	}
	
	
	
}
