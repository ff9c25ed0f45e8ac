/*
 * Runs on the UI thread after an interests load ends: dismisses the wait dialog, then either hides
 * the error view and reloads loader 43163 to pick up fresh data, or shows the error view.
 */
package ru.cynevan.android.ui.club.interests.list;

class ReloadRunnable implements Runnable {

    final InterestsLoadListener listener;

    ReloadRunnable(final InterestsLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.dismissPleaseWait();

        if (listener.error == null) {
            // Both branches touch the activity only while the fragment is still added.
            if (listener.fragment.isAdded()) {
                listener.fragment.getBaseActivity().hideErrorView();
                listener.fragment.getLoaderManager().restartLoader(43163, null, listener.fragment).forceLoad();
            }
        } else {
            if (listener.fragment.isAdded()) {
                listener.fragment.getBaseActivity().showErrorView();
            }
        }
    }
}
