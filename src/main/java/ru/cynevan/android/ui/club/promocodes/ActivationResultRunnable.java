/*
 * Runs on the UI thread after activation finishes. It chooses the outcome from the listener's
 * recorded error: a negative-check alert when there is an error, otherwise the success view.
 */
package ru.cynevan.android.ui.club.promocodes;

import ru.cynevan.android.R;

class ActivationResultRunnable implements Runnable {

    final ActivateListener listener;

    ActivationResultRunnable(ActivateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.error != null) {
            listener.activity.showAlert(listener.activity.getString(R.string.promocode_checking_is_negative));
        } else {
            listener.activity.showSuccess();
        }
    }
}
