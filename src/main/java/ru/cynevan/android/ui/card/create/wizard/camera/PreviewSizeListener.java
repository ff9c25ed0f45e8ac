/*
 * Stores what CameraPreview reports in CameraActivity's fields. Width and height here are the area
 * computed from the picture width, not the view's size.
 */
package ru.cynevan.android.ui.card.create.wizard.camera;

import android.hardware.Camera;

class PreviewSizeListener implements PreviewSizeCallback {

    final CameraActivity activity;

    PreviewSizeListener(final CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreviewSizeChosen(final Camera.Size size, final int width, final int height) {
        activity.pictureSize = size;

        activity.viewWidth = width;
        activity.viewHeight = height;
    }
}
