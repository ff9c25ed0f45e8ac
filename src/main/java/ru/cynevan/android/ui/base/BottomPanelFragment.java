/*
 * Shows a three-button bottom bar in which the chosen tab's button is disabled and the other two
 * are enabled. The hosting activity is cast to BottomPanelCallback in onAttach and hears each
 * press as position 0, 1 or 2, after which updateTabs redraws the buttons. A CounterHolder posted
 * on the default EventBus also moves the selection. The badge shows the count of new club promos
 * for the current user. Registering with the bus in onCreate is paired with unregistering in
 * onDestroy, so events reach the fragment for its whole created life.
 */
package ru.cynevan.android.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import ru.cynevan.android.R;
import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.db.dao.ClubPromoDao;
import ru.cynevan.android.ui.main.model.CounterHolder;

/**
 * Bottom panel with the profile, main and settings tabs
 */
public class BottomPanelFragment extends BaseFragment {
	
	private static final String CLASS_NAME = BottomPanelFragment.class.getCanonicalName();
	
	/**
	 * Argument key for the initial tab index; missing arguments or a missing key leave tab 0.
	 */
	public static final String ARG_SELECTED_TAB = String.format("%s.checked.button", CLASS_NAME);
	
	private int selectedTab = 0;
	private TextView eventCounterView;
	private BottomPanelCallback listener;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try {
			// A host without the callback fails here with a message naming it, before any click
			// can reach a null listener.
			this.listener = (BottomPanelCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement " + BottomPanelCallback.class.getSimpleName());
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		EventBus.getDefault().register(this);
		
		final Bundle args = this.getArguments();
		if(args != null) {
			this.selectedTab = args.getInt(ARG_SELECTED_TAB, 0);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_bottom_panel, null);
	}

	@Override
	public void onBindListeners(View container) {
		container.findViewById(R.id.btnProfile).setOnClickListener(this);
		container.findViewById(R.id.btnMain).setOnClickListener(this);
		container.findViewById(R.id.btnSettings).setOnClickListener(this);
		
		this.updateEventCounter();
	}
	
	/**
	 * Looks the badge up once and reuses it afterwards, so getView() must already be non-null on
	 * the first call. A count of 3 shows "3", while 0 or less hides the badge entirely.
	 */
	public void updateEventCounter() {
		if(eventCounterView == null) {
			eventCounterView = (TextView) getView().findViewById(R.id.lbEventCounter);
		}
		final int counter = ClubPromoDao.countNewForUser(AccountManager.getInstance().getUserId());
		if(counter > 0) {
			eventCounterView.setText(counter + "");
			eventCounterView.setVisibility(View.VISIBLE);
		} else {
			eventCounterView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-applies selectedTab, which only the arguments set, so each resume restores the tab
		// given at creation.
		this.updateTabs(this.getView(), this.selectedTab);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnProfile:
			this.listener.onTabSelected(0);
			// The isAdded check guards getView(), which the enabled-state update needs.
			if(this.isAdded()) {
				this.updateTabs(this.getView(), 0);
			}
			break;
		case R.id.btnMain:
			this.listener.onTabSelected(1);
			if(this.isAdded()) {
				this.updateTabs(this.getView(), 1);
			}
			break;
		case R.id.btnSettings:
			this.listener.onTabSelected(2);
			if(this.isAdded()) {
				this.updateTabs(this.getView(), 2);
			}
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		
		EventBus.getDefault().unregister(this);
		
		super.onDestroy();
	}
	
	/**
	 * Selects the tab carried by a posted {@link CounterHolder}
	 */
	public void onEvent(final Object holder) {
		// The parameter is Object, so every event on the default bus arrives here and only
		// CounterHolder values move the selection.
		if(holder != null && holder instanceof CounterHolder && this.isAdded()) {
			this.updateTabs(this.getView(), ((CounterHolder) holder).value);
		}
	}
	
	/**
	 * Disables the chosen tab's button and enables the other two; the event badge is disabled
	 * together with the main tab. Positions outside 0 to 2 leave every view as it was.
	 */
	private void updateTabs(final View container, int position) {
		switch (position) {
				case 0:
					container.findViewById(R.id.btnProfile).setEnabled(false);
					container.findViewById(R.id.btnMain).setEnabled(true);
					container.findViewById(R.id.lbEventCounter).setEnabled(true);
					container.findViewById(R.id.btnSettings).setEnabled(true);
					break;
				case 1:
					container.findViewById(R.id.btnProfile).setEnabled(true);
					container.findViewById(R.id.btnMain).setEnabled(false);
					container.findViewById(R.id.lbEventCounter).setEnabled(false);
					container.findViewById(R.id.btnSettings).setEnabled(true);
					break;
				case 2:
					container.findViewById(R.id.btnProfile).setEnabled(true);
					container.findViewById(R.id.btnMain).setEnabled(true);
					container.findViewById(R.id.lbEventCounter).setEnabled(true);
					container.findViewById(R.id.btnSettings).setEnabled(false);
					break;
		}
	}
}
