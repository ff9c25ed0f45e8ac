/*
 * Hides AddCardActivity's loading overlay on the UI thread and clears the field so a new one can
 * be made.
 */
package ru.cynevan.android.ui.card.create;

class HideLoadingDialogRunnable implements Runnable {

    final AddCardActivity activity;

    HideLoadingDialogRunnable(AddCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.loadingDialog != null) activity.loadingDialog.hide();
        // Cleared even when it was null, so ShowLoadingDialogRunnable always builds a fresh
        // overlay next time.
        activity.loadingDialog = null;
    }
}
