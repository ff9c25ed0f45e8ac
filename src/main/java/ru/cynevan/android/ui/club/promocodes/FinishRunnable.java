/*
 * Finishes the promocode details activity. showAlert hands it to the alert dialog as the dialog's
 * callback.
 */
package ru.cynevan.android.ui.club.promocodes;

class FinishRunnable implements Runnable {

    final PromocodeDetailsActivity activity;

    FinishRunnable(PromocodeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
