/*
 * Drives the UI around a password-change request made by PasswordFragment. onStart shows a wait
 * dialog and hides the keyboard, and onSuccess or onError records the outcome in error. onFinish
 * then dismisses the dialog and shows either a confirmation or the error. After a success it
 * stores the new password and closes the activity half a second later.
 */
package ru.cynevan.android.ui.settings.password.change;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.R;
import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.ui.base.dialog.ToastDialogFragment;

import su.elreza.android.util.ViewUtils;

class PasswordChangeCallback implements ApiCallback<JSONObject> {

    final PasswordFragment fragment;
    final String password;
    /**
     * Null means success; onFinish reads it to choose which toast to show.
     */
    private VolleyError error;

    PasswordChangeCallback(PasswordFragment fragment, String password) {
        this.fragment = fragment;
        this.password = password;
    }

    @Override
    public void onStart() {
        fragment.showPleaseWait(R.string.app_name);
        ViewUtils.hideKeyboard(fragment.getActivity(), fragment.repeatPassword);
    }

    @Override
    public void onSuccess(JSONObject response) {
        error = null;
        fragment.getUserManager().setPassword(password);
    }

    @Override
    public void onError(VolleyError error) {
        this.error = error;
    }

    @Override
    public void onFinish() {
        fragment.dismissPleaseWait();

        if (error == null) {
            ToastDialogFragment.show(fragment.getActivity(), R.string.toast_password_was_changed);

            if (fragment.getActivity() != null) {
                fragment.getNetworkManager().getHandler().postDelayed(new PasswordFinishRunnable(this), 500);
            }

        } else {
            ToastDialogFragment.show(fragment.getActivity(), error);
        }
    }
}
