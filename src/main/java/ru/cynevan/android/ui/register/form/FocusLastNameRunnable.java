/*
 * Callback for the empty last name error from validateForm: it focuses the last name field and
 * opens the soft keyboard on it.
 */
package ru.cynevan.android.ui.register.form;

import su.elreza.android.util.ViewUtils;

class FocusLastNameRunnable implements Runnable {
    final RegisterFragment owner;
    
    FocusLastNameRunnable(RegisterFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.lastNameField.requestFocus();
        ViewUtils.showSoftKeyboard(owner.getActivity(), owner.lastNameField);
    }
}
