/*
 * Applies a date picked in the birthday dialog. The new birthday is written to the user, the local
 * database and AccountManager, and shown at once, then sent to the server. The old value goes to a
 * BirthdayUpdateListener so it can be put back if the save fails.
 */
package ru.cynevan.android.ui.profile.edit;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.api.ApiClient;
import ru.cynevan.android.db.dao.UserDao;
import ru.cynevan.android.db.model.User;

class BirthdaySetListener implements DatePickerDialog.OnDateSetListener {
    final ProfileEditFragment fragment;

    final User user;

    private boolean dispatching;

    BirthdaySetListener(ProfileEditFragment fragment, User user) {
        this.fragment = fragment;
        this.user = user;

        dispatching = true;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Calls arriving while a date is being applied are skipped
        if (dispatching) {
            dispatching = false;
            GregorianCalendar calendar = (GregorianCalendar) Calendar.getInstance();
            // Only the date fields change; the time of day stays at the current moment. Example: 5
            // March 1990 arrives as month 2, since both DatePicker and Calendar count months from
            // zero, so set(1990, 2, 5) needs no adjustment.
            calendar.set(year, month, day);

            final long previous = user.getLong("birthday");
            user.putLong("birthday", calendar.getTime().getTime());

            UserDao.updateUser(user);
            AccountManager.getInstance().setUser(user);

            fragment.showBirthday(user);

            ApiClient.getInstance().saveGeneralInfo(new BirthdayUpdateListener(this, previous));
        }

        dispatching = true;
    }
}
