/*
 * Decides where the splash screen goes once its progress bar completes. A user who is not logged
 * in goes straight to the login selector. A logged-in user first gets the stored user record
 * loaded and the location service started. Then a register request is sent with the saved login
 * and password, and the prepared intent goes to UpgradeCheckCallback, which starts MainActivity
 * later unless the server demands an upgrade. The task reaches the activity through its
 * package-visible field, which the callback also uses.
 */
package ru.cynevan.android.ui.splash;

import android.content.Intent;

import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.api.ApiClient;
import ru.cynevan.android.db.dao.UserDao;
import ru.cynevan.android.services.UserLocationService;
import ru.cynevan.android.ui.login.LoginSelectorActivity;
import ru.cynevan.android.ui.main.MainActivity;

class SplashNavigateTask implements Runnable {

    final NewSplashActivity activity;

    SplashNavigateTask(NewSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // в зависимости залогинен ли пользователь или нет, направляем на главную или на авторизацию
        AccountManager accountManager = AccountManager.getInstance();
        // Login state picks the target: MainActivity when logged in, LoginSelectorActivity
        // otherwise.
        Class startActivity = null;
        if (accountManager.isLoggedIn()) {
            startActivity = MainActivity.class;
        }
        else {
            startActivity = LoginSelectorActivity.class;
        }

        if (startActivity != null) {
            if (accountManager.isLoggedIn()) {
                // The account user is filled from the local database by login before the main
                // screen or the location service needs it.
                accountManager.setUser(UserDao.getByLogin(accountManager.getLogin()));
                activity.startService(new Intent(activity, UserLocationService.class));
            }

            final Intent intent = new Intent(activity, startActivity);
            intent.putExtra("default_page", 1); // defaultPage = 1;
            // These flags start the target as the root of a new task, so Back from it does not
            // return to the splash.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (accountManager.isLoggedIn()) {
                String un = AccountManager.getInstance().getLogin();
                String up = AccountManager.getInstance().getPassword();
                // The intent is not started here; the callback decides between starting it and
                // showing the upgrade dialog.
                ApiClient.getInstance().register(un, up, new UpgradeCheckCallback(this, intent));
            }
            else {
                activity.startActivity(intent);
            }
        }
    }
}
