/*
 * Handles the API response for a club request. onStart shows a wait dialog. onSuccess or onError
 * records the outcome in the error field. onFinish then dismisses the dialog, re-enables the
 * form's send button, and either thanks the user and schedules navigation home, or shows the
 * error.
 */
package ru.cynevan.android.ui.card.create.request.form;

import android.os.Handler;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.R;
import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.ui.base.dialog.ToastDialogFragment;

class RequestFormCallback implements ApiCallback<JSONObject> {
    final RequestFormFragment form;
    /**
     * A null value means the last call succeeded; onFinish reads this field to choose which branch
     * to take.
     */
    private VolleyError error;

    RequestFormCallback(final RequestFormFragment form) {
        this.form = form;
    }

    @Override
    public void onStart() {
        this.form.showPleaseWait(R.string.app_name);
    }

    @Override
    public void onSuccess(JSONObject response) {
        this.error = null;
    }

    @Override
    public void onError(VolleyError error) {
        this.error = error;
    }

    @Override
    public void onFinish() {
        this.form.dismissPleaseWait();
        // Undoes the disable performed in RequestFormFragment.onClick before the request was sent,
        // so the user can retry after an error.
        this.form.sendButton.setEnabled(true);
        if (error == null) {
            ToastDialogFragment.show(this.form.getActivity(), R.string.toast_thanks_for_request);
            // 2 * 1000 = 2000 ms gives the thank-you toast time to be seen before
            // MainNavigationTask clears the task; the no-arg Handler posts to the current thread's
            // Looper.
            new Handler().postDelayed(new MainNavigationTask(this), 2 * 1000);
        } else {
            ToastDialogFragment.show(this.form.getActivity(), this.error);
        }
    }
}
