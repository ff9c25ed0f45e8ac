/*
 * Second step of the PIN confirmation chain, after the profile load. On success it saves the
 * general info with repeatCallback as the next step, leaving the wait dialog open. On failure it
 * closes the dialog and shows the error.
 */
package ru.cynevan.android.ui.confirm.pin;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.ui.base.dialog.ToastDialogFragment;

class ProfileCallback implements ApiCallback<JSONObject> {

    final PinConfirmFragment fragment;

    private VolleyError error;

    ProfileCallback(PinConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        error = null;
    }

    @Override
    public void onError(VolleyError volleyError) {
        error = volleyError;
    }

    @Override
    public void onFinish() {
        if (error == null) {
            fragment.getApiManager().saveGeneralInfo(fragment.repeatCallback);
        } else {
            fragment.dismissPleaseWait();
            ToastDialogFragment.show(fragment.getActivity(), error);
        }
    }
}
