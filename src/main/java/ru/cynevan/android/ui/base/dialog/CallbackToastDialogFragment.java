package ru.cynevan.android.ui.base.dialog;

/**
 * Runs the given callback when the toast is cancelled; a null callback runs nothing. Public, as
 * the support library adds only public fragment classes.
 */
public final class CallbackToastDialogFragment extends ToastDialogFragment {

	final Runnable callback;

	public CallbackToastDialogFragment() {
		this(null);
	}

	CallbackToastDialogFragment(final Runnable callback) {
		this.callback = callback;
	}

	@Override
	public void onDismissed() {
		if (callback != null) {
			callback.run();
		}
	};
}
