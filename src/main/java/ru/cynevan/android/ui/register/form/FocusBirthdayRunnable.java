/*
 * Callback for the missing-birthday error from validateForm; it only moves focus to the birthday
 * text and opens no keyboard.
 */
package ru.cynevan.android.ui.register.form;

class FocusBirthdayRunnable implements Runnable {
    final RegisterFragment owner;
    
    FocusBirthdayRunnable(RegisterFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.ageText.requestFocus();
    }
}
