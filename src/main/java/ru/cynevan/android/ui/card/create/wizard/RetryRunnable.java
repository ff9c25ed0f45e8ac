/*
 * Posted three seconds after a successful save; when run, it calls openMainActivity on the wizard
 * behind ErrorHandlerRunnable.
 */
package ru.cynevan.android.ui.card.create.wizard;

class RetryRunnable implements Runnable {
    final ErrorHandlerRunnable owner;

    RetryRunnable(ErrorHandlerRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.activity.openMainActivity();
    }
}
