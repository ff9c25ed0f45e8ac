/*
 * Stores the date picked in the birthday picker on the owning RegisterFragment and writes it into
 * ageText using the dd.MM.yyyy pattern.
 */
package ru.cynevan.android.ui.register.form;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

import su.elreza.android.util.DateFormatter;

class BirthdayDateListener implements DatePickerDialog.OnDateSetListener {
    final RegisterFragment owner;

    BirthdayDateListener(RegisterFragment owner){
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        final GregorianCalendar calendar = (GregorianCalendar) Calendar.getInstance();
        // The month arrives zero-based, as Calendar expects, so March comes in as 2; set keeps the
        // current time of day, so birthday is not midnight.
        calendar.set(year, month, day);
        owner.birthday = calendar.getTime();
        owner.ageText.setText(DateFormatter.format("dd.MM.yyyy", owner.birthday.getTime()));
    }
}
