/*
 * One-button dialog whose message and optional button label come from its arguments. Pressing OK
 * runs an optional callback and then dismisses. After the message is set, a posted
 * OkDialogHeightAdjuster resizes the message view once layout has counted its lines.
 */
package ru.cynevan.android.ui.base.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import ru.cynevan.android.R;
import su.elreza.android.util.ViewUtils;

public class OkDialogFragment extends DialogFragment implements android.view.View.OnClickListener {

	static final String CLASS_NAME = OkDialogFragment.class.getCanonicalName();

	private Button okButton;
	private String message;
	private String buttonText;
	private Runnable callback;

	/**
	 * Package-private, so OkDialogHeightAdjuster can read it when it runs.
	 */
	TextView messageView;

	public static OkDialogFragment newInstance(final String message) {
		final OkDialogFragment dialog = new OkDialogFragment();

		final Bundle args = new Bundle();
		args.putString(OkDialogExtras.EXTRA_MESSAGE, message);
		// A null label keeps the layout's own button text.
		args.putString(OkDialogExtras.EXTRA_BUTTON, null);

		dialog.setArguments(args);

		return dialog;
	}

	public static OkDialogFragment newInstance(final String message, final String okButton) {
		final OkDialogFragment dialog = new OkDialogFragment();

		final Bundle args = new Bundle();
		args.putString(OkDialogExtras.EXTRA_MESSAGE, message);
		args.putString(OkDialogExtras.EXTRA_BUTTON, okButton);

		dialog.setArguments(args);

		return dialog;
	}

	/**
	 * The callback is held only in a field, so a dialog recreated by the system runs none.
	 */
	public void setCallback(Runnable callback) {
		this.callback = callback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		message = getArguments().getString(OkDialogExtras.EXTRA_MESSAGE);
		buttonText = getArguments().getString(OkDialogExtras.EXTRA_BUTTON);

		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_CustomDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_ok, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		view.findViewById(R.id.btnOk).setOnClickListener(this);

		messageView = ViewUtils.findView(view, R.id.message);
		messageView.setText(message);
		// Posting defers the measurement until after layout, when getLineCount reflects the
		// wrapped text.
		messageView.post(new OkDialogHeightAdjuster(this));

		if (buttonText != null) {
			okButton = ViewUtils.findView(view, R.id.btnOk);
			okButton.setText(buttonText);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.btnOk:
				// The callback runs before dismissal, and the dialog closes even when no callback
				// is set.
				if (callback != null) {
					callback.run();
				}
				dismiss();
				break;
		}
	}
}
