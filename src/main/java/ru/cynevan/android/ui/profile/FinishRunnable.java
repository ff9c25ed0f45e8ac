/*
 * Posted when the profile save succeeded and no avatar upload is pending; it hides the overlay and
 * closes the activity.
 */
package ru.cynevan.android.ui.profile;

class FinishRunnable implements Runnable {
    final ProfileSaveCallback callback;

    FinishRunnable(final ProfileSaveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.hideProgress();
        callback.activity.finish();
    }
}
