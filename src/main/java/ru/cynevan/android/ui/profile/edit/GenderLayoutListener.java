/*
 * Installs the gender change listener after the radio group's first layout and then unregisters
 * itself. Checks made while the form is filled before that point therefore do not mark it changed.
 */
package ru.cynevan.android.ui.profile.edit;

import android.os.Build;
import android.view.ViewTreeObserver;

class GenderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ProfileEditFragment fragment;

    GenderLayoutListener(ProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        fragment.genderSelector.setOnCheckedChangeListener(fragment.genderListener);

        // Uses the API 16+ removal method, falling back to the older name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fragment.genderSelector.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            fragment.genderSelector.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
