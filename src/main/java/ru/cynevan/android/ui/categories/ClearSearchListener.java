/*
 * Clears CategoryClubListActivity's search field, and the field's text watcher is notified of the
 * change.
 */
package ru.cynevan.android.ui.categories;

import android.view.View;

class ClearSearchListener implements View.OnClickListener {
	final CategoryClubListActivity activity;

	ClearSearchListener(CategoryClubListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchField.setText("");
	}
}
