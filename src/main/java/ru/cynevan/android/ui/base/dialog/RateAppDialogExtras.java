/*
 * Bundle keys for the rate dialog's message and button label, each the class name plus a suffix.
 */
package ru.cynevan.android.ui.base.dialog;

public interface RateAppDialogExtras {

	public static final String EXTRA_MESSAGE = new StringBuilder(RateAppDialogFragment.CLASS_NAME).append(".extras.message").toString();
	public static final String EXTRA_BUTTON = new StringBuilder(RateAppDialogFragment.CLASS_NAME).append(".extras.button").toString();
}
