/*
 * Turns the choice made in the image-source dialog into a cover action on the held activity:
 * CAMERA starts a photo capture into a new cache file, and GALLERY opens the image picker.
 */
package ru.cynevan.android.ui.profile;

import ru.cynevan.android.ui.base.dialog.AvatarSource;
import ru.cynevan.android.ui.base.dialog.ImageSourceListener;

class CoverSourceListener implements ImageSourceListener {
    final UserDataActivity activity;

    CoverSourceListener(final UserDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSourceSelected(AvatarSource source) {
        switch (source) {
            case CAMERA: {
                activity.launchCoverCamera();
                break;
            }

            case GALLERY: {
                activity.launchCoverGallery();
                break;
            }
        }
    }
}
