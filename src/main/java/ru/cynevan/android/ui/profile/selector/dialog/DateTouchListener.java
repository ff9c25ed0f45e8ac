/*
 * Hides the keyboard for the event name field whenever the category spinner is touched, so the
 * dropdown is not covered.
 */
package ru.cynevan.android.ui.profile.selector.dialog;

import android.view.MotionEvent;
import android.view.View;

import su.elreza.android.util.ViewUtils;

class DateTouchListener implements View.OnTouchListener {
    final KeyDateDialog owner;

    DateTouchListener(KeyDateDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewUtils.hideKeyboard(owner.getActivity(), owner.eventNameField);
        // Returning false leaves the touch unconsumed, so the spinner still opens as usual.
        return false;
    }
}
