/*
 * Shows a toast for a failed request while the fragment is attached and does nothing on success.
 * The fragment uses it for the cards load, the last step of its reload chain.
 */
package ru.cynevan.android.ui.profile.edit;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.ui.base.dialog.ToastDialogFragment;

class ErrorReportListener implements ApiCallback<JSONObject> {
    final ProfileEditFragment fragment;

    private VolleyError error;

    ErrorReportListener(ProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        // No-op
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Cleared so the reused instance does not report an old failure.
        error = null;
    }

    @Override
    public void onError(VolleyError error) {
        this.error = error;
    }

    @Override
    public void onFinish() {
        if (error != null && fragment.isAdded())
            ToastDialogFragment.show(fragment.getActivity(), error);
    }
}
