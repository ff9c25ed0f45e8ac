/*
 * Runs on the UI thread after a feedback request ends and checks the callback's lastError. With no
 * error it shows the sent toast and finishes the host activity. Otherwise it shows the error's
 * message and re-enables the fragment's send button, if that button was bound.
 */
package ru.cynevan.android.ui.club.feedback.form;

import android.widget.Toast;

import ru.cynevan.android.R;

/**
 * FeedbackResultRunnable.java<br/>
 * Simple Runnable implementation to show toast
 */
class FeedbackResultRunnable implements Runnable {

    final FeedbackRequestCallback callback;

    FeedbackResultRunnable(FeedbackRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (null == callback.lastError) {
            //show toast and close activity
            Toast.makeText(callback.fragment.getActivity(), R.string.toast_feedback_sent, Toast.LENGTH_SHORT).show();
            callback.fragment.getActivity().finish();
        } else {
            Toast.makeText(callback.fragment.getActivity(), callback.lastError.getMessage(), Toast.LENGTH_SHORT).show();
            if (null != callback.fragment.sendButton) {
                callback.fragment.sendButton.setEnabled(true);
            }
        }
    }
}
