/*
 * Sets the message height to line count times line height; for example, 3 lines of 40 px give 120
 * px.
 */
package ru.cynevan.android.ui.base.dialog;

class OkDialogHeightAdjuster implements Runnable {

	final OkDialogFragment owner;

	OkDialogHeightAdjuster(final OkDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.messageView.setHeight(owner.messageView.getLineCount() * owner.messageView.getLineHeight());

	}

}
