/*
 * Relays the source chosen in the avatar source dialog to RegisterFragment: CAMERA starts the
 * camera capture, GALLERY starts the gallery pick, and any other source is ignored.
 */
package ru.cynevan.android.ui.register.form;

import ru.cynevan.android.ui.base.dialog.AvatarSource;
import ru.cynevan.android.ui.base.dialog.AvatarSourceListener;

class PhotoSourceListener implements AvatarSourceListener {
    final RegisterFragment owner;

    PhotoSourceListener(RegisterFragment owner){
        this.owner = owner;
    }

    @Override
    public void onSourceSelected(AvatarSource source) {
        switch (source){
            case CAMERA: owner.captureFromCamera(); break;
            case GALLERY: owner.pickFromGallery(); break;
            default: break;
        }
    }
}
