/*
 * Shows AddCardActivity's full-screen progress overlay, creating it on first use.
 */
package ru.cynevan.android.ui.card.create;

import ru.cynevan.android.ui.base.dialog.ProgressOverlay;

class ShowLoadingDialogRunnable implements Runnable{

    final AddCardActivity activity;

    ShowLoadingDialogRunnable(AddCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A new overlay is made only when none exists or the current one is not showing, so
        // repeated posts do not stack overlays.
        if (activity.loadingDialog == null || !activity.loadingDialog.isShowing()) {
            activity.loadingDialog = new ProgressOverlay(activity);
            activity.loadingDialog.showWithScreenshot();
        }
    }
}
