/*
 * Toolbar navigation handler that ends the camera screen with RESULT_CANCELED, so the caller knows
 * no photo was saved.
 */
package ru.cynevan.android.ui.card.create.wizard.camera;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final CameraActivity activity;

    CancelClickListener(final CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
