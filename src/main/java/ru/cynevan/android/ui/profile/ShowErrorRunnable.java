/*
 * Shows the profile save error through showError, which hides the overlay unless the activity is
 * finishing.
 */
package ru.cynevan.android.ui.profile;

class ShowErrorRunnable implements Runnable {
    final ProfileSaveCallback callback;

    ShowErrorRunnable(final ProfileSaveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.showError(callback.error);
    }
}
