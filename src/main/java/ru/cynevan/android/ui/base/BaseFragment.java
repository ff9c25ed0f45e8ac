/*
 * Gives every fragment the same helpers: the app's singletons, a single wait overlay, a guarded
 * runOnUiThread, image loading, and a connectivity receiver that re-runs the fragment's retry
 * action. onDestroy unregisters that receiver and hides the overlay, so a subclass that overrides
 * onDestroy must call super.
 */
package ru.cynevan.android.ui.base;

import android.app.Activity;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.api.ApiClient;
import ru.cynevan.android.ui.base.dialog.ProgressOverlay;
import su.elreza.android.image.RequestManager;
import su.elreza.android.util.VolleyProvider;

/**
 * Base of the app's fragments. onViewCreated binds the listeners through onBindListeners, so
 * subclasses set the fields it uses before calling super.onViewCreated.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

	/**
	 * Null before the first overlay and after dismissPleaseWait.
	 */
	private ProgressOverlay pleaseWaitDialog;

	/**
	 * Non-null exactly while a receiver is registered with the activity, which keeps
	 * activeConnectionListener from registering twice.
	 */
	private ConnectionReceiver connectionReceiver;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		onBindListeners(view);
	}

	@Override
	public void onDestroy() {
		// Runs before super.onDestroy, so the receiver is removed from the activity it was
		// registered with.
		activeConnectionListener(false);
		dismissPleaseWait();
		super.onDestroy();
	}

	/**
	 * Called from onViewCreated with the fragment's view.
	 */
	public void onBindListeners(View container) {
	}

	@Override
	public void onClick(View view) {
	}

	/**
	 * The retry action of the error view (BaseActivity.showErrorView) and of a returning connection
	 * (activeConnectionListener). None by default.
	 */
	public View.OnClickListener onRepeatCreate() {
		return null;
	}

	/**
	 * The host must be a BaseActivity.
	 */
	public BaseActivity getBaseActivity() {
		return (BaseActivity) getActivity();
	}

	public ApiClient getApiManager() {
		return ApiClient.getInstance();
	}

	public AccountManager getUserManager() {
		return AccountManager.getInstance();
	}

	public RequestManager getNetworkManager() {
		return RequestManager.getInstance();
	}

	/**
	 * The title is not shown; the overlay has no text.
	 */
	public void showPleaseWait(int titleId) {
		// getString needs an attached fragment, so a detached one passes null; the String overload
		// does not use the title either way.
		showPleaseWait(isAdded() ? getString(titleId) : null);
	}

	/**
	 * Keeps at most one overlay: a new one is made only when none is showing. Nothing is shown
	 * while the fragment is detached.
	 */
	public void showPleaseWait(String title) {
		// A second call while the first overlay reports showing keeps that overlay and makes no
		// new one.
		if (getActivity() != null && (pleaseWaitDialog == null || !pleaseWaitDialog.isShowing())) {
			pleaseWaitDialog = new ProgressOverlay(getActivity());
			pleaseWaitDialog.showWithScreenshot();
		}
	}

	public void dismissPleaseWait() {
		if (pleaseWaitDialog != null) {
			pleaseWaitDialog.hide();
			pleaseWaitDialog = null;
		}
	}

	/**
	 * Runs the task on the main thread; dropped when the fragment is detached.
	 */
	public void runOnUiThread(Runnable task) {
		final Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(task);
		}
	}

	/**
	 * true after a failed load: when a connection comes back, the onRepeatCreate() action runs once.
	 * false stops listening.
	 */
	public void activeConnectionListener(boolean active) {
		if (active) {
			// A second true call while registered is ignored, and a detached fragment has no
			// activity to register with.
			if (connectionReceiver == null && getActivity() != null) {
				connectionReceiver = new ConnectionReceiver(this);
				getActivity().registerReceiver(connectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			}
		} else if (connectionReceiver != null) {
			// Clearing the field afterwards lets a later true call register a new receiver.
			getActivity().unregisterReceiver(connectionReceiver);
			connectionReceiver = null;
		}
	}

	public void loadImage(ImageView view, String url) {
		final RequestManager manager = getNetworkManager();
		// Goes through the shared Volley executor and the manager's handler, the same pair that
		// loadImageUnfitSize passes.
		manager.displayImage(VolleyProvider.getExecutor(), manager.getHandler(), view, url);
	}

	/**
	 * Like loadImage, but the image size comes from the image config, not from the view.
	 */
	public void loadImageUnfitSize(ImageView view, String url) {
		final RequestManager manager = getNetworkManager();
		manager.displayImage(VolleyProvider.getExecutor(), manager.getHandler(), view, url, 0, 0, false);
	}
}
