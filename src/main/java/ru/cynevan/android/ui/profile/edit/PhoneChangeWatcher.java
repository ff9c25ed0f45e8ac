package ru.cynevan.android.ui.profile.edit;

import android.text.Editable;

class PhoneChangeWatcher extends PhoneNumberTextWatcher {
    final ProfileEditFragment fragment;

    PhoneChangeWatcher(ProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.changed = true;

        super.onTextChanged(s, start, before, count);
    }

    /**
     * The field's own PhoneNumberTextWatcher (setupClickListeners) applies the mask. A second mask
     * on the same field re-formats the first one's edits without end when a whole number is put in
     * at once (a paste), so this one only marks the change.
     */
    @Override
    public void afterTextChanged(Editable s) {
    }
}
