/*
 * Handles the repeated sign-up request from the PIN screen. It shows a wait dialog while the
 * request runs and, on failure, an OK dialog with the error message.
 */
package ru.cynevan.android.ui.confirm.pin;

import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.R;
import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.ui.base.dialog.OkDialogFragment;

class RepeatErrorCallback implements ApiCallback<JSONObject> {

    final PinConfirmFragment fragment;

    private VolleyError error;

    RepeatErrorCallback(PinConfirmFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onStart() {
        fragment.showPleaseWait(R.string.app_name);
    }

    @Override
    public void onSuccess(JSONObject object) {
        // A successful response that carries a non-empty descr still counts as a failure. descr
        // becomes the error message, so descr "x" ends in a dialog reading x.
        String descr = object.optString("descr");

        if (!TextUtils.isEmpty(descr)) {
            error = new VolleyError(descr);
        } else {
            error = null;
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
        error = volleyError;
    }

    @Override
    public void onFinish() {
        fragment.dismissPleaseWait();

        // isAdded guards getActivity and getString, which need an attached fragment.
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state.
        if (fragment.isAdded() && error != null) {
            OkDialogFragment dialog = OkDialogFragment.newInstance(error.getMessage(), fragment.getString(R.string.dialog_btn_ok_repeat_pin));

            FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
            transaction.add(dialog, "validate_error");
            transaction.commitAllowingStateLoss();
        }
    }
}
