package ru.cynevan.android.ui.main.clublist;

/**
 * Forces the ticker loader (210794) on the UI thread after a successful billboard fetch.
 */
class ReloadRunnable implements Runnable {
    final ReloadCallback callback;

    ReloadRunnable(ReloadCallback callback) {
        this.callback = callback;
    }

    public void run() {
        // Posted from a worker thread: the fragment may have left its activity since.
        if (!callback.fragment.isAdded()) {
            return;
        }
        callback.fragment.getLoaderManager().restartLoader(
                210794,
                null,
                callback.fragment
        ).forceLoad();
    }
}
