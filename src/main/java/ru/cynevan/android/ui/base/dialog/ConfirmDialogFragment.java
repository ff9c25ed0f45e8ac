/*
 * Frameless yes/no dialog over a transparent window that shows an optional message from its
 * arguments. Yes calls the ConfirmListener passed to newInstance; no only dismisses. The listener
 * lives in a field, not in the arguments, so a dialog recreated by the system has none and yes
 * then does nothing.
 */
package ru.cynevan.android.ui.base.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import ru.cynevan.android.R;
import su.elreza.android.util.ViewUtils;

public class ConfirmDialogFragment extends DialogFragment implements OnClickListener {

	static final String CLASS_NAME = ConfirmDialogFragment.class.getCanonicalName();

	private Button btnYes;
	private Button btnNo;
	private ConfirmListener listener;
	private String message;

	/**
	 * Either argument may be null: a null message keeps the layout's own text, and a null listener
	 * makes yes inert.
	 */
	public static ConfirmDialogFragment newInstance(final ConfirmListener listener, final String message) {
		final ConfirmDialogFragment dialog = new ConfirmDialogFragment();

		final Bundle args = new Bundle();
		args.putString(ConfirmDialogExtras.EXTRA_MESSAGE, message);

		dialog.setArguments(args);
		dialog.setListener(listener);

		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_CustomDialog);

		// getArguments() must be non-null, so the dialog has to be built through newInstance; an
		// empty string leaves message null.
		if (!TextUtils.isEmpty(getArguments().getString(ConfirmDialogExtras.EXTRA_MESSAGE))) {
			message = getArguments().getString(ConfirmDialogExtras.EXTRA_MESSAGE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_ok_cancel, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Clearing the window background leaves only the inflated layout's own shape drawn.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		btnYes = ViewUtils.findView(view, R.id.btnYes);
		btnYes.setOnClickListener(this);

		btnNo = ViewUtils.findView(view, R.id.btnNo);
		btnNo.setOnClickListener(this);

		if (!TextUtils.isEmpty(message)) {
			((TextView) ViewUtils.findView(view, R.id.message)).setText(message);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			// Yes leaves closing the dialog to the listener.
			case R.id.btnYes:
				if (listener != null) {
					listener.onConfirm();
				}
				break;
			case R.id.btnNo:
				dismiss();
				break;
		}
	}

	public void setListener(final ConfirmListener listener) {
		this.listener = listener;
	}
}
