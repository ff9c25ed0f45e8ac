/*
 * Collects the outcome of a profile request for AddCardActivity. onError stores the failure and
 * onSuccess clears it. onFinish then posts AddCardLoadRunnable to the UI thread, which reads that
 * stored error.
 */
package ru.cynevan.android.ui.card.create;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.api.ApiCallback;

class AddCardRequestListener implements ApiCallback<JSONObject> {

    final AddCardActivity activity;

    VolleyError error;

    AddCardRequestListener(AddCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(JSONObject response) {
        // Clearing the error here stops a failure from an earlier request from being reported
        // after a later one succeeds.
        error = null;
    }

    @Override
    public void onError(VolleyError error) {
        this.error = error;
    }

    @Override
    public void onFinish() {
        // Nothing is posted while the activity is finishing, so no UI work is queued for a closing
        // screen.
        if (!activity.isFinishing() && activity != null)
            activity.runOnUiThread(new AddCardLoadRunnable(this));
    }
}
