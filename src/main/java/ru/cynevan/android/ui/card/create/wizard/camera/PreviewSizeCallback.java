/*
 * CameraPreview uses this to report the chosen camera size and the derived area dimensions.
 */
package ru.cynevan.android.ui.card.create.wizard.camera;

import android.hardware.Camera;

public interface PreviewSizeCallback {

    void onPreviewSizeChosen(final Camera.Size size, final int w, final int h);
}
