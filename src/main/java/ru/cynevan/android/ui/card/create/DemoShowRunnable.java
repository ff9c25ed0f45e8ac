package ru.cynevan.android.ui.card.create;

import android.os.Handler;

import java.util.concurrent.TimeUnit;

import ru.cynevan.android.ui.base.dialog.OkDialogFragment;

/**
 * Shows the confirmation and schedules the return to the main screen, or shows the error of a
 * failed request.
 */
class DemoShowRunnable implements Runnable{

    final DemoRequestListener listener;

    DemoShowRunnable(DemoRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.error != null) {
            OkDialogFragment.newInstance(listener.error.getMessage()).show(listener.activity.getSupportFragmentManager(), "error");
            return;
        }
        listener.activity.showCompletePanel();

        // Created on the UI thread, so the post runs there. A new Handler replaces the previous
        // one.
        listener.activity.handler = new Handler();
        Runnable runnable = new DemoFinishRunnable(this);

        // 3 seconds is 3000 ms. Any exit button clears this callback first.
        listener.activity.handler.postDelayed(runnable, TimeUnit.SECONDS.toMillis(3));
    }
}
