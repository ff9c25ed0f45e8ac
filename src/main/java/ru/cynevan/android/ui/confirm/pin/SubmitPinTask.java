/*
 * Runs through TaskRunner once Save passes validation. It sends the stored user's login as acc and
 * the entered PIN as pin to completeSignUp, and SubmitCallback takes the response.
 */
package ru.cynevan.android.ui.confirm.pin;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import ru.cynevan.android.R;
import ru.cynevan.android.api.SocialNetwork;
import ru.cynevan.android.ui.base.dialog.ToastDialogFragment;

import su.elreza.android.util.TaskCallback;

class SubmitPinTask implements TaskCallback {

    final PinConfirmFragment fragment;
    final View view;

    SubmitPinTask(PinConfirmFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void execute() {
        Map<String, String> params = new HashMap<>();
        params.put("acc", fragment.user.getString("login"));
        params.put("pin", fragment.pinField.getText().toString());

        fragment.getApiManager().completeSignUp(SocialNetwork.E_Mail.getCode(), params, new SubmitCallback(this));
    }

    /**
     * Failure path of the TaskCallback contract. No SubmitCallback runs here, so this method must
     * re-enable Save itself.
     */
    @Override
    public void onError() {
        view.setEnabled(true);

        ToastDialogFragment.show(fragment.getActivity(), R.string.toast_internet_error);
    }
}
