/*
 * Callback for the promocode activation request. When the call starts it shows the progress
 * overlay, and it records whether the call failed. On finish it hands itself to
 * ActivationResultRunnable on the UI thread, which shows the outcome.
 */
package ru.cynevan.android.ui.club.promocodes;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.api.ApiCallback;

class ActivateListener implements ApiCallback<JSONObject> {

    /**
     * Null after a success. onFinish reads it through the runnable, so onSuccess or onError must
     * set it before onFinish runs.
     */
    VolleyError error;

    final PromocodeDetailsActivity activity;

    ActivateListener(PromocodeDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showProgress();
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
        activity.runOnUiThread(new ActivationResultRunnable(this));
    }
}
