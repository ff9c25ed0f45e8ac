/*
 * Runs on the UI thread to end a failed refresh. It clears the loading state, enables
 * GcmBroadcastReceiver and adds an OK dialog showing the error message. commitAllowingStateLoss
 * lets the dialog be added even after the activity has saved its state.
 */
package ru.cynevan.android.ui.main.clublist;

import com.android.volley.VolleyError;

import ru.cynevan.android.ui.base.dialog.OkDialogFragment;

class ErrorDialogRunnable implements Runnable {
    final VolleyError error;
    final ClubsFragment fragment;

    ErrorDialogRunnable(ClubsFragment fragment, VolleyError error) {
        this.fragment = fragment;
        this.error = error;
    }

    public void run() {
        // Posted from a worker thread: the fragment may have left its activity since.
        if (!fragment.isAdded()) {
            return;
        }
        ClubsFragment.updateLoading(fragment, false);
        fragment.enableGcmReceiver();
        fragment.getActivity().getSupportFragmentManager().beginTransaction().add(
                OkDialogFragment.newInstance(error.getMessage()),
                "error"
        ).commitAllowingStateLoss();
    }
}
