/*
 * Bundle key for the confirm dialog's message: the class name plus a suffix.
 */
package ru.cynevan.android.ui.base.dialog;

public interface ConfirmDialogExtras {
	public static final String EXTRA_MESSAGE = new StringBuilder(ConfirmDialogFragment.CLASS_NAME).append(".extra.message").toString();
}
