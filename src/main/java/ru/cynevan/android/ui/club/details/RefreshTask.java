/*
 * Closes the please-wait dialog and, if the fragment is still added, redraws its promo cell from
 * the database.
 */
package ru.cynevan.android.ui.club.details;

class RefreshTask implements Runnable {
    final RefreshCallback callback;

    RefreshTask(RefreshCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.dismissPleaseWait();
        if (callback.fragment.isAdded()) {
            callback.fragment.updatePromo(callback.fragment.getView());
        }
    }
}
