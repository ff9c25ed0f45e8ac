/*
 * Turns the choice made in the image-source dialog into an avatar action on the held activity:
 * CAMERA starts a photo capture into a new cache file, and GALLERY opens the image picker.
 */
package ru.cynevan.android.ui.profile;

import ru.cynevan.android.ui.base.dialog.AvatarSource;
import ru.cynevan.android.ui.base.dialog.ImageSourceListener;

class AvatarSourceListener implements ImageSourceListener {
    final UserDataActivity activity;

    AvatarSourceListener(final UserDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSourceSelected(AvatarSource source) {
        switch (source) {
            case CAMERA: {
                activity.launchAvatarCamera();
                break;
            }

            case GALLERY: {
                activity.launchAvatarGallery();
                break;
            }
        }
    }
}
