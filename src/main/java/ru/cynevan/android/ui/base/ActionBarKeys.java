/*
 * Builds the bar once its view exists. onBindListeners reads the type and the icon ids, shows or
 * hides the two buttons, and routes their taps through onClick to the host BaseActivity. A back
 * icon shows for every type except 3, and a next icon only for type 0. An icon id of zero counts
 * as absent.
 */
package ru.cynevan.android.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.cynevan.android.R;

/**
 * Action bar of the BaseActivity screens, put into flActionBar. It reads the {@link ActionBarArgs}
 * keys from its arguments, which are therefore required.
 */
public class ActionBarKeys extends BaseFragment implements ActionBarArgs {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the view to flActionBar itself.
		return inflater.inflate(R.layout.fragment_action_bar, container, false);
	}

	@Override
	public void onBindListeners(View container) {
		final Bundle args = getArguments();
		final int type = args.getInt(ACTION_TYPE, 0);

		((TextView) container.findViewById(R.id.lbTitle)).setText(args.getString(TITLE));

		// An icon that is not given, or not shown by the type, keeps its place but is hidden.
		// Each icon shows with its word below it.
		final TextView backButton = (TextView) container.findViewById(R.id.btnBack);
		final int backIcon = args.getInt(BACK_ICON, 0);
		// Example: type 1 with a back icon shows the button; type 3 hides it even when an icon is
		// given.
		if (type != 3 && backIcon != 0) {
			backButton.setCompoundDrawablesWithIntrinsicBounds(0, backIcon, 0, 0);
			backButton.setText(R.string.btn_back);
			backButton.setOnClickListener(this);
		} else {
			backButton.setVisibility(View.INVISIBLE);
		}

		final TextView nextButton = (TextView) container.findViewById(R.id.btnNext);
		final int nextIcon = args.getInt(NEXT_ICON, 0);
		// Example: type 2 with a next icon still hides the button, since only type 0 passes.
		if (type == 0 && nextIcon != 0) {
			nextButton.setCompoundDrawablesWithIntrinsicBounds(0, nextIcon, 0, 0);
			// The caption depends on which drawable is used, so the same button reads differently
			// on different screens.
			nextButton.setText(wordFor(nextIcon));
			nextButton.setOnClickListener(this);
		} else {
			nextButton.setVisibility(View.INVISIBLE);
		}
	}

	/** The word of a forward icon. */
	private static int wordFor(int icon) {
		// The add-date and create icons share the add word. Any other drawable, including an
		// unknown one, gets the next word.
		switch (icon) {
		case R.drawable.btn_show_on_map_selector:
			return R.string.btn_show_on_map;
		case R.drawable.btn_add_date_selector:
		case R.drawable.btn_create_selector:
			return R.string.btn_add;
		default:
			return R.string.btn_next;
		}
	}

	@Override
	public void onClick(View view) {
		// getBaseActivity casts the host, so this fragment only works inside a BaseActivity.
		switch (view.getId()) {
		case R.id.btnBack:
			getBaseActivity().goBack();
			break;
		case R.id.btnNext:
			getBaseActivity().goForward();
			break;
		}
	}
}
