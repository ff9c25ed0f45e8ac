package ru.cynevan.android.ui.main.clublist;

/**
 * On success, ends loading, enables the GCM receiver and forces the club list loader (10909853),
 * so the fetched data is shown.
 */
class ErrorRetryRunnable implements Runnable {

    final ErrorCallback callback;

    ErrorRetryRunnable(ErrorCallback callback) {
        this.callback = callback;
    }

    public void run() {
        if (callback.error != null) {
            ClubsFragment.postError(callback.parent.fragment, callback.error);
        } else {
            ClubsFragment.updateLoading(callback.parent.fragment, false);
            callback.parent.fragment.enableGcmReceiver();
            callback.parent.fragment.getLoaderManager().restartLoader(
                    10909853,
                    null,
                    callback.parent.fragment
            ).forceLoad();
        }
    }
}
