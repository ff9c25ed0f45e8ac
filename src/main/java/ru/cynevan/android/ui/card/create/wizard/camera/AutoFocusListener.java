/*
 * Camera autofocus callback that takes the picture once focusing ends.
 */
package ru.cynevan.android.ui.card.create.wizard.camera;

import android.hardware.Camera;

class AutoFocusListener implements Camera.AutoFocusCallback {

    final CameraActivity activity;

    AutoFocusListener(final CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAutoFocus(final boolean success, final Camera camera) {
        // The success flag is ignored, so a failed focus still takes the shot.
        camera.takePicture(activity.shutterCallback, null, activity.pictureCallback);
    }
}
