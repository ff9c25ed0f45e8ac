/*
 * Toolbar navigation handler for CategoryClubListActivity that closes the screen with finish().
 */
package ru.cynevan.android.ui.categories;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final CategoryClubListActivity activity;

	BackClickListener(CategoryClubListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
