/*
 * Fixes the setup order for every screen. onCreate sets the layout and installs the bar from
 * configureToolbar, onPostCreate binds the listeners, and onDestroy calls release. Subclasses
 * change behaviour through hooks (layout id, bar arguments, listeners, back and forward taps)
 * rather than by overriding the lifecycle. The activity also holds at most one progress overlay
 * and passes layout clicks and retry wiring on to the fragment in flBody.
 */
package ru.cynevan.android.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import com.yandex.metrica.Counter;

import ru.cynevan.android.R;
import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.api.ApiClient;
import ru.cynevan.android.ui.base.dialog.ProgressOverlay;

/**
 * Base of the app's screens: the action bar fragment ({@link ActionBarKeys}) in flActionBar above
 * the screen's fragment in flBody, and an error view with a retry button over the body.
 */
public class BaseActivity extends ActionBarActivity implements View.OnClickListener {

	/**
	 * Created with the activity on the main thread, so tasks given to post run there.
	 */
	private final Handler handler = new Handler();

	/**
	 * Null when no overlay is showing; showProgress and hideProgress keep it to at most one.
	 */
	private ProgressOverlay progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());

		// configureToolbar runs here, so subclasses set the fields it reads before super.onCreate.
		// A screen that has already called finish() gets no bar, as those fields may be unset.
		if (!isFinishing()) {
			// Added without the back stack, so Back never removes the bar. On recreation, any bar
			// fragment restored from saved state is removed and replaced with a fresh one.
			replaceFragment(R.id.flActionBar, ActionBarKeys.class, configureToolbar(new Bundle()), false);
		}
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Subclasses set up their views in onPostCreate before calling super, so they are ready here.
		onBindListeners(findViewById(android.R.id.content));
	}

	/** The analytics counter's sessions start and end with the app's screens. */
	@Override
	protected void onResume() {
		super.onResume();
		Counter.sharedInstance().onResumeActivity(this);
	}

	@Override
	protected void onPause() {
		// The counter is told before super.onPause, the reverse of the order in onResume.
		Counter.sharedInstance().onPauseActivity(this);
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// release runs before super.onDestroy, while the window still exists, so the overlay can
		// still be hidden.
		release();
		super.onDestroy();
	}

	/**
	 * The default layout holds flActionBar, flBody and the error view.
	 */
	protected int getLayoutId() {
		return R.layout.activity_base;
	}

	/**
	 * Fills the action bar arguments ({@link ActionBarArgs} keys) and returns the same bundle.
	 */
	public Bundle configureToolbar(Bundle args) {
		return args;
	}

	/**
	 * Called from onPostCreate with the content view.
	 */
	public void onBindListeners(View root) {
	}

	/**
	 * Clicks wired in a layout (android:onClick="onClick") reach the activity even when the view
	 * belongs to the fragment in flBody: they go on to that fragment.
	 */
	@Override
	public void onClick(View view) {
		// Only the body fragment is asked; the click is dropped when that fragment does not
		// implement OnClickListener.
		final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.flBody);
		if (fragment instanceof View.OnClickListener) {
			((View.OnClickListener) fragment).onClick(view);
		}
	}

	/**
	 * The action bar's left icon.
	 */
	public void goBack() {
		finish();
	}

	/**
	 * The action bar's right icon.
	 */
	public void goForward() {
	}

	/**
	 * Frees what the screen holds; called from onDestroy.
	 */
	public void release() {
		hideProgress();
	}

	/**
	 * A new fragment is built from the class on every call, so it needs a public no-argument
	 * constructor. A null class changes nothing.
	 */
	public void replaceFragment(final int containerId, Class<? extends Fragment> fragmentClass, Bundle args, boolean addToBackStack) {
		if (fragmentClass == null) {
			return;
		}
		final FragmentManager manager = getSupportFragmentManager();
		final FragmentTransaction transaction = manager.beginTransaction();
		final Fragment fragment = Fragment.instantiate(this, fragmentClass.getName(), args);
		// The back-stack path uses replace and a plain commit, which throws if the state was
		// already saved. The other path removes the current fragment, adds the new one and commits
		// even after state was saved.
		if (addToBackStack) {
			transaction.addToBackStack(null);
			transaction.replace(containerId, fragment);
			transaction.commit();
		} else {
			final Fragment current = manager.findFragmentById(containerId);
			if (current != null) {
				transaction.remove(current);
			}
			transaction.add(containerId, fragment);
			transaction.commitAllowingStateLoss();
		}
	}

	/**
	 * The title is not shown; the overlay has no text.
	 */
	public void showProgress(int titleId) {
		// Any earlier overlay is hidden first, so repeated calls never stack overlays.
		hideProgress();
		progressDialog = new ProgressOverlay(this);
		progressDialog.showWithScreenshot();
	}

	public void hideProgress() {
		if (progressDialog != null) {
			progressDialog.hide();
			progressDialog = null;
		}
	}

	/**
	 * Shows the error view; its retry button runs the onRepeatCreate() listener of the fragment in
	 * flBody.
	 */
	public void showErrorView() {
		final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.flBody);
		if (fragment instanceof BaseFragment) {
			// Without a BaseFragment in flBody, the retry button keeps its earlier listener; a
			// null onRepeatCreate clears it.
			findViewById(R.id.btnRepeat).setOnClickListener(((BaseFragment) fragment).onRepeatCreate());
		}
		findViewById(R.id.errorView).setVisibility(View.VISIBLE);
	}

	public void hideErrorView() {
		findViewById(R.id.errorView).setVisibility(View.GONE);
	}

	/**
	 * Runs the task later on the main thread.
	 */
	public void post(Runnable task) {
		handler.post(task);
	}

	public ApiClient getApiManager() {
		return ApiClient.getInstance();
	}

	public AccountManager getUserManager() {
		return AccountManager.getInstance();
	}
}
