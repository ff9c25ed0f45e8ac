/*
 * Runs on the UI thread after the actions request. A recorded error goes to the fragment's error
 * path, which ends loading and shows the dialog. Without an error it ends loading, enables
 * GcmBroadcastReceiver and forces the club loader (10909853) so the list shows new data.
 */
package ru.cynevan.android.ui.main.clublist;

class ErrorRetryRunnable implements Runnable {

    final ErrorCallback callback;

    ErrorRetryRunnable(ErrorCallback callback) {
        this.callback = callback;
    }

    public void run() {
        // Posted from a worker thread: the fragment may have left its activity since.
        if (!callback.parent.fragment.isAdded()) {
            return;
        }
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
