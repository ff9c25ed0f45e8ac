/*
 * Receives the reset request's callbacks. onStart shows the progress overlay; onSuccess and
 * onError record whether an error occurred; onFinish hides the overlay and reports the outcome. On
 * success it adds an OK dialog whose callback finishes the activity. On error it shows the error
 * in a toast dialog. This relies on onFinish arriving after onSuccess or onError.
 */
package ru.cynevan.android.ui.register.forgetpassword;

import android.support.v4.app.FragmentTransaction;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.R;
import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.ui.base.dialog.OkDialogFragment;
import ru.cynevan.android.ui.base.dialog.ToastDialogFragment;

class ForgetPasswordListener implements ApiCallback<JSONObject> {

    final ForgetPasswordActivity activity;

    /**
     * Holds the last error; null in onFinish is read as success.
     */
    private VolleyError error;

    ForgetPasswordListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showProgress(R.string.app_name);
    }

    @Override
    public void onSuccess(JSONObject response) {
        error = null;
    }

    @Override
    public void onError(VolleyError error) {
        this.error = error;
    }

    @Override
    public void onFinish() {
        activity.hideProgress();
        if (error == null) {
            // No dialog is added when the activity is already closing.
            if (!activity.isFinishing()) {
                OkDialogFragment dialog = OkDialogFragment.newInstance(activity.getString(R.string.toast_forgot_password_success),
                        activity.getString(R.string.dialog_btn_empty_themes_ok));
                // Not cancelable, so the dialog goes away only through OK, which runs
                // FinishActivityRunnable and closes the activity.
                dialog.setCancelable(false);
                dialog.setCallback(new FinishActivityRunnable(this));

                FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.add(dialog, "creat_card_error");
                // commitAllowingStateLoss lets the dialog be added even after the activity has
                // saved its state, where commit would throw.
                fragmentTransaction.commitAllowingStateLoss();
            }
        } else {
            ToastDialogFragment.show(activity, error);
        }
    }
}
