/*
 * Shows the avatar upload error through the activity's showError, which also hides the progress
 * overlay.
 */
package ru.cynevan.android.ui.profile;

class ShowAvatarErrorRunnable implements Runnable {
    final AvatarUploadCallback callback;

    ShowAvatarErrorRunnable(final AvatarUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.outer.activity.showError(callback.error);
    }
}
