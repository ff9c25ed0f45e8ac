/*
 * Callback run when the user presses yes in the confirm dialog.
 */
package ru.cynevan.android.ui.base.dialog;

public interface ConfirmListener {
	public void onConfirm();
}
