/*
 * Opens the date picker when the date field of the key date dialog gains focus. The picker is
 * started with the stored date and reports back to the dialog. The tag check keeps this path and
 * the dialog's click handler from stacking a second picker on top of one already shown.
 */
package ru.cynevan.android.ui.profile.selector.dialog;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import java.util.Date;

import ru.cynevan.android.ui.register.selector.datepicker.DatePickerFragment;

import su.elreza.android.util.ViewUtils;

class DateFocusListener implements View.OnFocusChangeListener {
    final KeyDateDialog owner;

    DateFocusListener(KeyDateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus && owner.getChildFragmentManager().findFragmentByTag(KeyDateDialog.datePickerTag) == null) {

            // The picker starts from the date held in the key date, not from the field text.
            final DatePickerFragment fragment = DatePickerFragment.newInstance(new Date(owner.keyDate.getLong("date")), owner);
            ViewUtils.hideKeyboard(owner.getActivity(), owner.dateField);
            FragmentTransaction fragmentTransaction = owner.getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(fragment, KeyDateDialog.datePickerTag);
            // Allowing state loss keeps the commit from throwing if the state has already been
            // saved when focus arrives.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }
}
