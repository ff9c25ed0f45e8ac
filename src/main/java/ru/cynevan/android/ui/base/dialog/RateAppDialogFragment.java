/*
 * Non-cancelable one-button dialog that shows a message and, on OK, opens this app's store
 * listing. It reuses the OK dialog layout. Its only factory leaves the button label null, so the
 * layout's button text is kept.
 */
package ru.cynevan.android.ui.base.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import ru.cynevan.android.R;
import su.elreza.android.util.ViewUtils;

public class RateAppDialogFragment extends DialogFragment implements android.view.View.OnClickListener {

	static final String CLASS_NAME = RateAppDialogFragment.class.getCanonicalName();

	private Button okButton;
	private String message;
	private String buttonText;
	private TextView messageView;

	public static RateAppDialogFragment newInstance(final String message) {
		final RateAppDialogFragment dialog = new RateAppDialogFragment();

		final Bundle args = new Bundle();
		args.putString(RateAppDialogExtras.EXTRA_MESSAGE, message);
		args.putString(RateAppDialogExtras.EXTRA_BUTTON, null);

		dialog.setArguments(args);

		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both values come from newInstance's arguments, so getArguments() must be non-null.
		message = getArguments().getString(RateAppDialogExtras.EXTRA_MESSAGE);
		buttonText = getArguments().getString(RateAppDialogExtras.EXTRA_BUTTON);

		// Back presses and outside touches cannot close this dialog.
		setCancelable(false);
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_CustomDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_ok, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The transparent window background leaves only the layout's drawn shape visible.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		view.findViewById(R.id.btnOk).setOnClickListener(this);

		messageView = ViewUtils.findView(view, R.id.message);
		messageView.setText(message);

		if (buttonText != null) {
			okButton = ViewUtils.findView(view, R.id.btnOk);
			okButton.setText(buttonText);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.btnOk:
				// The package name needs the activity, so a click after detaching does nothing.
				if (isAdded()) {
					final String packageName = getActivity().getPackageName();
					try {
						// The market scheme targets a store app; when no activity handles it, the
						// store's web page for the same package id is opened instead.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
					} catch (ActivityNotFoundException anf) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
					}
				}
				break;
		}
	}
}
