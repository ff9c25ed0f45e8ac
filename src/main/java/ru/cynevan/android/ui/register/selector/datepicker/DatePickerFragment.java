/*
 * Shows a date picker dialog and passes the chosen date to a listener set through newInstance.
 * onCreateDialog picks the starting date. Unless a non-fixed date was given, it also caps
 * selection at 18 years before today. The date and the fixed flag survive recreation through the
 * saved state. Where setMaxDate is unavailable, onDateSet clamps the year before passing the
 * values on.
 */
package ru.cynevan.android.ui.register.selector.datepicker;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DatePickerFragment extends DialogFragment implements OnDateSetListener {

    private Date date;

    private OnDateSetListener listener;

    /**
     * When true, the picker opens on the given date and still applies the 18-year cap.
     */
    private boolean dateFixed;

    /**
     * Cap date computed in onCreateDialog and read again in onDateSet for older platforms.
     */
    private GregorianCalendar adultCalendar;

    /**
     * Set by onCreateDialog: false only when a date was given without the fixed flag.
     */
    private boolean adultLimit;

    /**
     * Leaves dateFixed false, so a non-null date opens the picker without a cap, and a null date
     * opens on today with the cap.
     */
    public static DatePickerFragment newInstance(Date date, OnDateSetListener listener) {
        DatePickerFragment dialog = new DatePickerFragment();
        dialog.setListener(listener);
        dialog.setDate(date);
        return dialog;
    }

    public static DatePickerFragment newInstance(Date date, boolean dateFixed, OnDateSetListener listener) {
        DatePickerFragment dialog = new DatePickerFragment();
        dialog.setListener(listener);
        dialog.setDate(date);
        dialog.setDateFixed(dateFixed);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A picker rebuilt after a screen turn takes back its date and fixed flag; its owner sets
        // the listener again.
        if (savedInstanceState != null) {
            date = (Date) savedInstanceState.getSerializable("date");
            dateFixed = savedInstanceState.getBoolean("date_fixed");
        }
        GregorianCalendar calendar = (GregorianCalendar) GregorianCalendar.getInstance();
        adultCalendar = (GregorianCalendar) GregorianCalendar.getInstance();
        // Three cases: a date without the fixed flag opens on that date with no cap; no date and
        // no flag opens on today with the cap; the fixed flag opens on the given date with the
        // cap.
        if (date != null && !dateFixed) {
            calendar.setTime(date);
            adultLimit = false;
        } else {
            if (!dateFixed)
                calendar.setTimeInMillis(System.currentTimeMillis());
            else {
                calendar.setTime(date);
            }
            // Latest selectable date: 18 years before today
            adultCalendar.setTimeInMillis(System.currentTimeMillis());
            // The calendar is lenient, so on 29 February the cap lands on 1 March when the target
            // year has no leap day.
            adultCalendar.set(Calendar.YEAR, adultCalendar.get(Calendar.YEAR) - 18);
            adultLimit = true;
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so January passes as 0.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);
        // DatePicker.setMaxDate exists only from Honeycomb; on earlier platforms onDateSet applies
        // the cap instead.
        if (adultLimit && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            dialog.getDatePicker().setMaxDate(adultCalendar.getTimeInMillis());
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null date is stored as null and read back as null in onCreateDialog.
        outState.putSerializable("date", date);
        outState.putBoolean("date_fixed", dateFixed);
    }

    public void setListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDateFixed(boolean dateFixed) {
        this.dateFixed = dateFixed;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Without a listener, for example after recreation before the owner sets it again, the
        // choice is dropped.
        if (listener != null) {
            // Only the year is clamped: with cap year Y, picking Y+2 is sent as Y, with the month
            // and day unchanged.
            if (adultLimit && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                if (year > adultCalendar.get(Calendar.YEAR))
                    year = adultCalendar.get(Calendar.YEAR);
            }
            listener.onDateSet(view, year, monthOfYear, dayOfMonth);
        }
    }
}
