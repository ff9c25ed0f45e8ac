/*
 * Drives the UI around the sign-up request: onStart shows a wait dialog, onSuccess and onError
 * only record the outcome, and onFinish dismisses the dialog and picks the next step from what was
 * recorded. A clean response opens the confirm screen with the stored login, a response flagged
 * upgrademust opens an upgrade dialog, and an error shows a toast. The choice is only correct if
 * onFinish comes after onSuccess or onError.
 */
package ru.cynevan.android.ui.register.form;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.R;
import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.ui.confirm.BaseConfirmActivity;
import ru.cynevan.android.ui.base.dialog.RateAppDialogFragment;
import ru.cynevan.android.ui.base.dialog.ToastDialogFragment;
import su.elreza.android.util.ViewUtils;

class RegisterResponseListener implements ApiCallback<JSONObject> {
    /**
     * Outcome of the last response, kept between callbacks; upgradeRequired is only reassigned by
     * a later success, so an error leaves its old value in place.
     */
    private boolean upgradeRequired;
    private String broadcastMessage;
    private VolleyError error;

    final RegisterFragment owner;

    RegisterResponseListener(RegisterFragment owner){
        this.owner = owner;
    }

    @Override
    public void onStart() {
        owner.showPleaseWait(R.string.app_name);
    }

    @Override
    public void onSuccess(final JSONObject response) {
        // optString with a null default leaves broadcastMessage null when the key is absent, and a
        // missing upgrademust counts as false.
        broadcastMessage = response.optString("broadcast", null);
        upgradeRequired = response.optBoolean("upgrademust", false);
        error = null;
    }

    @Override
    public void onError(final VolleyError e) {
        error = e;

        // Clears the login set by submitRegistration, so a failed attempt leaves none behind.
        owner.getUserManager().setLogin(null);
    }

    @Override
    public void onFinish() {
        owner.dismissPleaseWait();
        // A success without upgrademust leads to the confirm screen, while a non-null error always
        // shows the error toast, whatever upgradeRequired holds.
        if (error == null && !upgradeRequired) {
            showConfirmActivity();
        } else if (error == null && upgradeRequired) {
            showUpgradeDialog();
        } else if (error != null) {
            ToastDialogFragment.show(owner.getActivity(), error);
        }
    }

    private void showConfirmActivity() {
        if (owner.getActivity() != null) {
            final Class<?> cls = ViewUtils.resolveActivity(owner.getActivity(), BaseConfirmActivity.class);
            if (cls != null) {
                final Intent intent = new Intent(owner.getActivity(), cls);
                // The login passed on is the one submitRegistration stored, which is the email
                // typed in the form.
                intent.putExtra(BaseConfirmActivity.EXTRA_USER_LOGIN, owner.getUserManager().getLogin());
                owner.startActivity(intent);
            }
        }
    }

    private void showUpgradeDialog(){
        if (owner.isAdded()) {
            final RateAppDialogFragment dialogFragment = RateAppDialogFragment.newInstance(owner.getString(R.string.server_must_upgrade));
            final FragmentManager fm = owner.getBaseActivity().getSupportFragmentManager();
            final FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(dialogFragment, "dialog_upgrade");
            transaction.commitAllowingStateLoss();
        }
    }
}
