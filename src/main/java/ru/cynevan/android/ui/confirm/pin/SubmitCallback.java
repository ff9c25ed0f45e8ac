/*
 * Handles the response to the PIN submission started by SubmitPinTask. Success moves on to
 * ProfileCallback with the wait dialog still open. Failure closes the dialog and shows a toast.
 * Either way, the Save button is enabled again.
 */
package ru.cynevan.android.ui.confirm.pin;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.R;
import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.ui.base.dialog.ToastDialogFragment;

/**
 * First step after the PIN is sent: stores the session token and user, then sends the checked
 * interests and starts the profile load.
 */
class SubmitCallback implements ApiCallback<JSONObject> {

    final SubmitPinTask submitPinTask;

    private VolleyError error;

    SubmitCallback(SubmitPinTask submitPinTask) {
        this.submitPinTask = submitPinTask;
    }

    @Override
    public void onStart() {
        submitPinTask.fragment.showPleaseWait(R.string.app_name);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        error = null;

        // The token is read from jresponse.data.stoken. A missing jresponse or data object turns
        // the success into an error, so onFinish stops the chain.
        JSONObject jresponse = jsonObject.optJSONObject("jresponse");
        JSONObject response = jresponse == null ? null : jresponse.optJSONObject("data");
        if (response == null || response.optString("stoken") == null) {
            error = new VolleyError("Missing stoken in response");
            return;
        }
        submitPinTask.fragment.getUserManager().setToken(response.optString("stoken"));
        // The fragment's user becomes the user manager's user, whose avatar RepeatCallback reads
        // later.
        submitPinTask.fragment.getUserManager().setUser(submitPinTask.fragment.user);
    }

    @Override
    public void onError(VolleyError volleyError) {
        error = volleyError;
    }

    @Override
    public void onFinish() {
        if (error == null) {
            // The interests checked on the registration form go to the confirmed account.
            submitPinTask.fragment.getApiManager().saveInterests(null);
            submitPinTask.fragment.getApiManager().loadProfile(submitPinTask.fragment.profileCallback);
        } else {
            submitPinTask.fragment.dismissPleaseWait();
            ToastDialogFragment.show(submitPinTask.fragment.getActivity(), error);
        }
        // Runs on both branches, so Save is usable again even while the later steps are still
        // running.
        submitPinTask.view.setEnabled(true);
    }
}
