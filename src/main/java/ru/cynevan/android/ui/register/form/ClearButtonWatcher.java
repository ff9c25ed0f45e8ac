/*
 * One watcher per field; it pairs an EditText with the button that clears it.
 */
package ru.cynevan.android.ui.register.form;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

/**
 * Shows a field's clear button while the field holds text and hides it when the field is empty.
 */
class ClearButtonWatcher implements TextWatcher {
    final EditText field;
    final ImageButton clearButton;

    ClearButtonWatcher(EditText field, ImageButton clearButton) {
        this.field = field;
        this.clearButton = clearButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every change, including a setText from code, so emptying the field hides the
        // button. INVISIBLE keeps the button's space, so the row does not shift.
        clearButton.setVisibility(field.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
