/*
 * Names the intent extra that carries the file path where CameraActivity saves the photo.
 */
package ru.cynevan.android.ui.card.create.wizard.camera;

public interface CameraExtras {

    static final String OUTPUT_FILE_EXTRA = CameraActivity.TAG + ".file.output";
}
