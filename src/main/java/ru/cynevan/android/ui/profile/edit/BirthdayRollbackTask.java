package ru.cynevan.android.ui.profile.edit;

import ru.cynevan.android.R;
import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.db.dao.UserDao;
import ru.cynevan.android.ui.base.dialog.ToastDialogFragment;

/**
 * Only on error: restores the previous birthday in the user, database and AccountManager, then,
 * while the screen is attached, in the label, and shows an internet error toast.
 */
class BirthdayRollbackTask implements Runnable {
    final BirthdayUpdateListener callback;

    BirthdayRollbackTask(BirthdayUpdateListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.error != null) {
            callback.dateListener.user.putLong("birthday", callback.previousBirthday);
            UserDao.updateUser(callback.dateListener.user);
            AccountManager.getInstance().setUser(callback.dateListener.user);

            if (callback.dateListener.fragment.getActivity() != null) {
                callback.dateListener.fragment.showBirthday(callback.dateListener.user);
                ToastDialogFragment.show(callback.dateListener.fragment.getActivity(),
                        R.string.toast_internet_error);
            }
        }
    }
}
