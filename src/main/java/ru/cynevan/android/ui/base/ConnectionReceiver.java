/*
 * Bridges connectivity broadcasts to one fragment. Each non-sticky CONNECTIVITY_ACTION is checked
 * for the no-connectivity flag, and the first one without that flag unregisters the receiver and
 * runs the retry.
 */
package ru.cynevan.android.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

/**
 * Registered by BaseFragment.activeConnectionListener(true). When a network connects, it stops
 * listening and runs the fragment's onRepeatCreate() action.
 */
class ConnectionReceiver extends BroadcastReceiver {
	final BaseFragment fragment;

	ConnectionReceiver(final BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The sticky broadcast delivered on registering tells the state the load just failed in,
		// so only later changes count.
		if (isInitialStickyBroadcast()) {
			return;
		}
		// The extra defaults to false, so a broadcast without it counts as connected.
		if (!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
			// Unregistering before the retry means later broadcasts cannot run it a second time.
			fragment.activeConnectionListener(false);
			final View.OnClickListener repeat = fragment.onRepeatCreate();
			if (repeat != null) {
				repeat.onClick(fragment.getView());
			}
		}
	}
}
