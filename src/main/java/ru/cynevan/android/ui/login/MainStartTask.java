/*
 * Runs on the UI thread after MainStartListener finishes. Success calls startMainActivity with
 * fromRegistration inverted. Failure hides the overlay and shows the error.
 */
package ru.cynevan.android.ui.login;

class MainStartTask implements Runnable {
    final MainStartListener listener;

    MainStartTask(MainStartListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.error == null) {
            listener.activity.startMainActivity(!listener.fromRegistration);
        } else {
            listener.activity.hideProgress();
            listener.activity.showErrorDialog(listener.error);
        }
    }
}
