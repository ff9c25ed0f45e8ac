/*
 * Updates the password toggle after each edit of the password field.
 */
package ru.cynevan.android.ui.register.form;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Checks the password's validity toggle once the password has at least 6 characters, the length
 * that validateForm asks for.
 */
class PasswordWatcher implements TextWatcher {
    final RegisterFragment owner;

    PasswordWatcher(RegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Length is the only check: abcde leaves the toggle unchecked and abcdef checks it. The
        // confirmation toggle is not touched here.
        owner.passwordValidToggle.setChecked(s.length() >= 6);
    }
}
