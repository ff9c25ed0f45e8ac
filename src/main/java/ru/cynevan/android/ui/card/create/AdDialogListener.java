/*
 * Finds the dialog by its tag in the activity reached through the parent click listener, and
 * dismisses it.
 */
package ru.cynevan.android.ui.card.create;

import android.support.v4.app.DialogFragment;

import ru.cynevan.android.ui.base.dialog.ConfirmListener;

/**
 * Yes on the "unknown club" dialog: the dialog does not close itself, so this closes it.
 */
class AdDialogListener implements ConfirmListener {

	final ClubItemClickListener parent;

	AdDialogListener(final ClubItemClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onConfirm() {
		final DialogFragment dialog = (DialogFragment) parent.activity.getSupportFragmentManager()
				.findFragmentByTag("market_dialog");
		// Null when no fragment with that tag is present, for example after the dialog was already
		// closed; then nothing happens.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
