/*
 * The camera calls this at the moment of capture. It shows the progress overlay that SavePhotoTask
 * hides when saving ends.
 */
package ru.cynevan.android.ui.card.create.wizard.camera;

import android.hardware.Camera;

class ShutterListener implements Camera.ShutterCallback {

    final CameraActivity activity;

    ShutterListener(final CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShutter() {
        activity.startProgress();
    }
}
