/*
 * Closes the password-reset activity when run. It reaches the activity through the listener it was
 * built with, and ForgetPasswordListener gives it to its success dialog as the callback.
 */
package ru.cynevan.android.ui.register.forgetpassword;

class FinishActivityRunnable implements Runnable {

    final ForgetPasswordListener listener;

    FinishActivityRunnable(ForgetPasswordListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.finish();
    }
}
