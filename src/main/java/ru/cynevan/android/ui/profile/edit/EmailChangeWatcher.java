/*
 * Marks the profile form as changed whenever the email field's text changes, which makes the
 * fragment validate and save on its next onPause; the other two callbacks do nothing.
 */
package ru.cynevan.android.ui.profile.edit;

import android.text.Editable;
import android.text.TextWatcher;

class EmailChangeWatcher implements TextWatcher {
    final ProfileEditFragment fragment;

    EmailChangeWatcher(ProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // No-op
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.changed = true;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // No-op
    }
}
