/*
 * Re-checks the repeat-password field after each edit against the new-password field and sets or
 * clears that field's error. Both views and the error text come from the PasswordFragment it is
 * given.
 */
package ru.cynevan.android.ui.settings.password.change;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import ru.cynevan.android.R;

/**
 * Watches the repeated password: while it is not empty and differs from the new one, the field
 * shows the mismatch error.
 */
class PasswordTextWatcher implements TextWatcher {

    /**
     * Kept only to reach the fragment's two password views and its getText for the error message.
     */
    final PasswordFragment fragment;

    PasswordTextWatcher(PasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty field counts as matching. For example, with new "abc" the repeat "ab" shows the
        // error, while "abc" or "" clears it.
        if (TextUtils.isEmpty(s) || s.toString().equals(fragment.newPassword.getText().toString())) {
            fragment.repeatPassword.setError(null);
        } else {
            fragment.repeatPassword.setError(fragment.getText(R.string.toast_password_not_equal_confirmation_invalid));
        }
    }
}
