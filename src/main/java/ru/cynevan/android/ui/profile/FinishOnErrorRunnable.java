/*
 * Posted by AvatarUploadCallback when no upload error was recorded; it hides the save overlay and
 * closes the profile screen.
 */
package ru.cynevan.android.ui.profile;

class FinishOnErrorRunnable implements Runnable {
    final AvatarUploadCallback callback;

    FinishOnErrorRunnable(final AvatarUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.outer.activity.hideProgress();
        callback.outer.activity.finish();
    }
}
