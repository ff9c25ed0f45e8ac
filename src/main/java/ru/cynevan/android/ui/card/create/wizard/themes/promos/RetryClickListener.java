/*
 * Retry handler for the themes fragment: a click reruns loadClub(), which requests the club's
 * interests again.
 */
package ru.cynevan.android.ui.card.create.wizard.themes.promos;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final ThemesPromosFragment fragment;

	RetryClickListener(ThemesPromosFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loadClub();
	}
}
