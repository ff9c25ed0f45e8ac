/*
 * Reports a failed AddCardActivity profile request on the UI thread by stopping the swipe spinner
 * and showing the error message in an OK dialog tagged "error".
 */
package ru.cynevan.android.ui.card.create;

import com.android.volley.VolleyError;

import ru.cynevan.android.ui.base.dialog.OkDialogFragment;

class ErrorDialogRunnable implements Runnable{

    final AddCardActivity activity;
    final VolleyError error;

    ErrorDialogRunnable(AddCardActivity activity, VolleyError error) {
        this.activity = activity;
        this.error = error;
    }

    @Override
    public void run() {
        // Stopped first so the spinner does not keep turning behind the dialog.
        activity.refresher.setRefreshing(false);
        OkDialogFragment dialog = OkDialogFragment.newInstance(error.getMessage());
        dialog.show(activity.getSupportFragmentManager(), "error");
    }
}
