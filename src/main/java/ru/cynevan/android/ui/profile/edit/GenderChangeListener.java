/*
 * Marks the form as changed whenever another gender button is checked, so the next onPause
 * validates and saves the profile.
 */
package ru.cynevan.android.ui.profile.edit;

import android.widget.RadioGroup;

class GenderChangeListener implements RadioGroup.OnCheckedChangeListener {
    final ProfileEditFragment fragment;

    GenderChangeListener(ProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        fragment.changed = true;
    }
}
