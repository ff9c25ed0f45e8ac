/*
 * Runs on the UI thread after a profile request ends. It clears the loading overlay, re-enables
 * the categories button, then either shows the stored error or stops the spinner and restarts the
 * club loader so the list shows the fresh data.
 */
package ru.cynevan.android.ui.card.create;

class AddCardLoadRunnable implements Runnable{

    final AddCardRequestListener listener;

    AddCardLoadRunnable(AddCardRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.hideLoadingDialog();
        listener.activity.setCategoriesEnabled(true);
        if (listener.error != null) {
            listener.activity.showError(listener.error);
        } else {
            listener.activity.refresher.setRefreshing(false);
            // Same loader id as AddCardActivity uses; forceLoad makes the restarted loader query
            // at once.
            listener.activity.getSupportLoaderManager()
                    .restartLoader(11047135,
                            null,
                            listener.activity)
                    .forceLoad();
        }
    }
}
