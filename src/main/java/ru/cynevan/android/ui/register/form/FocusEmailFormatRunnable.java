/*
 * Callback for the malformed email error from validateForm: it focuses the email field and opens
 * the soft keyboard on it.
 */
package ru.cynevan.android.ui.register.form;

import su.elreza.android.util.ViewUtils;

class FocusEmailFormatRunnable implements Runnable {
    final RegisterFragment owner;
    
    FocusEmailFormatRunnable(RegisterFragment owner){
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.emailField.requestFocus();
        ViewUtils.showSoftKeyboard(owner.getActivity(), owner.emailField);
    }
}
