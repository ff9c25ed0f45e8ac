/*
 * Handles a tap on one interest's switch. It stores the flipped checked state for the current user
 * and club, then posts the new checked count on EventBus. Finally it restarts loader 1 so the list
 * rebinds from the database.
 */
package ru.cynevan.android.ui.card.create.wizard.themes.promos;

import android.view.View;

import ru.cynevan.android.db.dao.ClubInterestsDao;
import ru.cynevan.android.db.model.ClubInterests;
import ru.cynevan.android.ui.card.create.wizard.fragment.BaseStepFragment;

class InterestToggleListener implements View.OnClickListener {
	final ThemesAdapter adapter;
	final ClubInterests interests;

	InterestToggleListener(ThemesAdapter adapter, ClubInterests interests) {
		this.adapter = adapter;
		this.interests = interests;
	}

	@Override
	public void onClick(View v) {
		// The new state comes from the row as it was read at bind time. The loader restart rebinds
		// each row with a fresh listener, so the next tap flips the newly stored value.
		boolean checked = !interests.getBoolean("checked");
		ClubInterestsDao.setChecked((Integer) v.getTag(), adapter.fragment.clubId, adapter.fragment.getUserManager().getUserId(), checked);
		int countChecked = ClubInterestsDao.countChecked(adapter.fragment.clubId, adapter.fragment.getUserManager().getUserId());
		de.greenrobot.event.EventBus.getDefault().post(new BaseStepFragment.EventThemesSelected(countChecked));

		adapter.fragment.getLoaderManager().restartLoader(1, null, adapter.fragment);
	}
}
