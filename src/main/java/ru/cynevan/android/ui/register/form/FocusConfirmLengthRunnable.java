/*
 * Callback for the too-short confirmation error from validateForm: it focuses the confirmation
 * field and opens the soft keyboard on it.
 */
package ru.cynevan.android.ui.register.form;

import su.elreza.android.util.ViewUtils;

class FocusConfirmLengthRunnable implements Runnable {
    final RegisterFragment owner;
    
    FocusConfirmLengthRunnable(RegisterFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.confirmPasswordField.requestFocus();
        ViewUtils.showSoftKeyboard(owner.getActivity(), owner.confirmPasswordField);
    }
}
