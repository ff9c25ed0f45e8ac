/*
 * Runnable that RequestFormCallback posts after a successful request. It opens MainActivity as the
 * root of a fresh task, so pressing back after the redirect does not return to the request form.
 */
package ru.cynevan.android.ui.card.create.request.form;

import android.content.Intent;

import ru.cynevan.android.ui.main.MainActivity;

class MainNavigationTask implements Runnable {

    final RequestFormCallback callback;

    MainNavigationTask(RequestFormCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The task runs two seconds after it is posted, and by then the fragment may have been
        // detached; starting an activity without a host is skipped.
        if (MainActivity.class != null && this.callback.form.getActivity() != null) {
            Intent i = new Intent(this.callback.form.getActivity(), MainActivity.class);
            // NEW_TASK combined with CLEAR_TASK clears the existing task before MainActivity
            // starts, which drops the whole form flow from the back stack.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            this.callback.form.startActivity(i);
        }
    }
}
