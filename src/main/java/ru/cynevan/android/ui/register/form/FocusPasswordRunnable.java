/*
 * Callback for the empty password error from validateForm: it focuses the password field and opens
 * the soft keyboard on it.
 */
package ru.cynevan.android.ui.register.form;

import su.elreza.android.util.ViewUtils;

class FocusPasswordRunnable implements Runnable {
    final RegisterFragment owner;

    FocusPasswordRunnable(RegisterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.passwordField.requestFocus();
        ViewUtils.showSoftKeyboard(owner.getActivity(), owner.passwordField);
    }
}
