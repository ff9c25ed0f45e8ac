/*
 * Shows a message as a frameless dialog fragment under one fixed tag. Overloads take a string
 * resource, a VolleyError or a string, and each call with a non-null message ends in the
 * four-argument show. Every toast is built as a CallbackToastDialogFragment, so a cancel runs the
 * given callback through onDismissed. hide removes the fragment held under the tag. A null context
 * makes both show and hide do nothing.
 */
package ru.cynevan.android.ui.base.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;

import ru.cynevan.android.R;
import ru.cynevan.android.ui.base.BaseActivity;

/**
 * Dialog-like toast style
 *
 */
public class ToastDialogFragment extends DialogFragment {

	private static final String CLASS_NAME = ToastDialogFragment.class.getCanonicalName();

	/** Arguments **/
	public static final String ARG_MESSAGE = String.format("%s.arg.message", CLASS_NAME);

	/** Tag **/
	public static final String TOAST_TAG = String.format("%s.custom.toast", CLASS_NAME);

	private String message;

	public static void show(Context context, int stringId) {
		show(context, stringId, true);
	}

	public static void show(final Context context, final int stringId, final boolean cancelable) {

		if (context != null) {
			String message = context.getString(stringId);
			if (message != null) {
				show(context, message, cancelable);
			}
		}
	}

	public static void show(final Context context, final VolleyError volleyError) {

		if (context != null) {
			// A VolleyError without a message shows no toast; toasts built from an error are
			// always cancelable.
			String message = volleyError.getMessage();
			if (message != null) {
				show(context, message, true);
			}
		}
	}

	public static void show(Context context, String message) {
		show(context, message, true, null);
	}

	public static void show(Context context, String message, final boolean cancelable) {
		show(context, message, cancelable, null);
	}

	public static void show(final Context context, final String message, final boolean cancelable, final Runnable callback) {

		// Always the subclass, so a null callback simply runs nothing on cancel.
		final ToastDialogFragment dialog = new CallbackToastDialogFragment(callback);

		dialog.setCancelable(cancelable);
		Bundle args = new Bundle();
		args.putString(ARG_MESSAGE, message);

		dialog.setArguments(args);

		// A null context silently skips showing. Otherwise the context must be a FragmentActivity, or the cast
		// throws.
		if (context != null) {
			final FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
			// hide looks the toast up by this fixed tag and removes the fragment found under it.
			transaction.add(dialog, TOAST_TAG);
			// Allows adding after the activity has saved its state, at the cost of the toast not
			// being restored.
			transaction.commitAllowingStateLoss();
		}
	}

	public static void hide(final Context context) {

		if (context != null) {
			// Here the context must be a BaseActivity, a narrower rule than the FragmentActivity
			// that show needs.
			final FragmentManager fm = ((BaseActivity) context).getSupportFragmentManager();
			final FragmentTransaction transaction = fm.beginTransaction();
			final Fragment dialog = fm.findFragmentByTag(TOAST_TAG);
			if (dialog != null) {
				transaction.remove(dialog);
				transaction.commitAllowingStateLoss();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Bundle args = getArguments();
		if (args != null) {
			message = args.getString(ARG_MESSAGE);
		}

		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_CustomDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout's root must be a TextView, which the cast relies on.
		TextView tv = (TextView) inflater.inflate(R.layout.dialog_custom_toast, container, false);
		tv.setText(message);
		return tv;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Only a cancel, such as a back press or an outside touch on a cancelable toast, reaches
		// onDismissed; dismiss() or hide does not.
		super.onCancel(dialog);
		onDismissed();
	}

	/**
	 * Hook for subclasses, called after each cancel.
	 */
	public void onDismissed() {
		//Nothing to do
	}
}
