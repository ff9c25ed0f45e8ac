/*
 * Handles the result of the credential request started by LoginFragment.attemptLogin. onStart
 * shows a wait indicator, onSuccess and onError record the outcome in fields, and onFinish acts on
 * that outcome. On success with no forced upgrade, onFinish stores the lowercased email as a User,
 * saves the credentials in the user manager and chains a general-info load whose result goes to
 * the fragment's loginCallback. On an error or a forced upgrade, it dismisses the wait indicator
 * and shows a dialog; the login button is re-enabled at the end of onFinish in either case.
 */
package ru.cynevan.android.ui.login.loginform;

import android.support.v4.app.FragmentTransaction;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.R;
import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.db.dao.UserDao;
import ru.cynevan.android.db.model.User;
import ru.cynevan.android.ui.base.dialog.RateAppDialogFragment;

class ApiLoginCallback implements ApiCallback<JSONObject> {

    final LoginFragment loginFragment;
    /**
     * Null after a successful response, and onFinish treats null as success.
     */
    private VolleyError error;
    /**
     * Set only when the response carries an "upgrademust" key, so a missing key counts as no
     * upgrade required.
     */
    private boolean upgradeMust;
    private String broadcast;

    ApiLoginCallback(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
        upgradeMust = false;
    }

    @Override
    public void onStart() {
        loginFragment.showPleaseWait(R.string.app_name);
    }

    @Override
    public void onSuccess(JSONObject response) {
        error = null;
        if (response.has("upgrademust")) {
            upgradeMust = response.optBoolean("upgrademust", false);
        }
        if (response.has("broadcast")) {
            broadcast = response.optString("broadcast", null);
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
        error = volleyError;
    }

    @Override
    public void onFinish() {

        if (error != null) {
            loginFragment.dismissPleaseWait();
            // The message "access denied", matched without regard to case, maps to the
            // wrong-credentials text; any other message is shown as it is.
            if (error.getMessage() != null && error.getMessage().toLowerCase().equals("access denied")) {
                loginFragment.showError(loginFragment.getString(R.string.toast_email_or_password_is_wrong));
            } else {
                loginFragment.showError(error.getMessage());
            }
        } else {
            // The wait indicator stays up on this branch; LoginResponseCallback.onFinish dismisses
            // it when the chained load completes.
            if (!upgradeMust) {
                // The email is lowercased the same way as in attemptLogin, so the stored login
                // matches what was sent.
                String email = loginFragment.emailField.getText().toString().toLowerCase();
                User user = new User();
                user.putString("login", email);
                user.putString("email_address", email);
                UserDao.save(user);
                loginFragment.getUserManager().setLogin(email);
                loginFragment.getUserManager().setPassword(loginFragment.passwordField.getText().toString());
                loginFragment.getApiManager().loadGeneralInfo(loginFragment.loginCallback);

            } else {
                loginFragment.dismissPleaseWait();
                // isAdded skips the dialog if the fragment was detached while the request was in
                // flight; commitAllowingStateLoss lets the dialog be added even after the activity
                // has saved its state.
                if (loginFragment.isAdded()) {
                    RateAppDialogFragment dialogFragment = RateAppDialogFragment.newInstance(loginFragment.getString(R.string.server_must_upgrade));
                    FragmentTransaction ft = loginFragment.getBaseActivity().getSupportFragmentManager().beginTransaction();
                    ft.add(dialogFragment, "upgrade_dialog");
                    ft.commitAllowingStateLoss();
                }
            }
        }

        loginFragment.loginButton.setEnabled(true);
    }
}
