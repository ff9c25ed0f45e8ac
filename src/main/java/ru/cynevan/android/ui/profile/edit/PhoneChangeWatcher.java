package ru.cynevan.android.ui.profile.edit;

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
}
