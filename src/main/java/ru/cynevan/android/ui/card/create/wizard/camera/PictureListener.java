/*
 * Gets the JPEG bytes from takePicture and starts a SavePhotoTask, which writes them to disk off
 * the main thread.
 */
package ru.cynevan.android.ui.card.create.wizard.camera;

import android.hardware.Camera;

class PictureListener implements Camera.PictureCallback {

    final CameraActivity activity;

    PictureListener(final CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(final byte[] data, final Camera camera) {
        new SavePhotoTask(this, data).execute();
    }
}
