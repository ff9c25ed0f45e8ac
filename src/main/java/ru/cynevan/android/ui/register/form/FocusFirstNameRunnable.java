/*
 * Callback for the empty first name error from validateForm: it focuses the first name field and
 * opens the soft keyboard on it.
 */
package ru.cynevan.android.ui.register.form;

import su.elreza.android.util.ViewUtils;

class FocusFirstNameRunnable implements Runnable {
    final RegisterFragment owner;
    
    FocusFirstNameRunnable(RegisterFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.firstNameField.requestFocus();
        ViewUtils.showSoftKeyboard(owner.getActivity(), owner.firstNameField);
    }
}
