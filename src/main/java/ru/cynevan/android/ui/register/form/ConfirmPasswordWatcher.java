/*
 * Updates the confirmation toggle after each edit of the confirmation field.
 */
package ru.cynevan.android.ui.register.form;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Checks the confirmation's validity toggle once it has at least 6 characters and equals the
 * password, as validateForm asks.
 */
class ConfirmPasswordWatcher implements TextWatcher {
    final RegisterFragment owner;

    ConfirmPasswordWatcher(RegisterFragment owner) {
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
        // Example: with the password abcdef, the confirmation abcdef checks the toggle, abcde
        // fails on length and abcdeg fails the match.
        owner.confirmationValidToggle.setChecked(s.length() >= 6 && s.toString().equals(owner.passwordField.getText().toString()));
    }
}
