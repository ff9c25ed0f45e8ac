/*
 * Callback for the password mismatch error from validateForm: it focuses the confirmation field
 * and opens the soft keyboard on it.
 */
package ru.cynevan.android.ui.register.form;

import su.elreza.android.util.ViewUtils;

class FocusConfirmMismatchRunnable implements Runnable {
    final RegisterFragment owner;
    
    FocusConfirmMismatchRunnable(RegisterFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.confirmPasswordField.requestFocus();
        ViewUtils.showSoftKeyboard(owner.getActivity(), owner.confirmPasswordField);
    }
}
