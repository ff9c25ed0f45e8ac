package ru.cynevan.android.ui.card.create;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.api.ApiCallback;

/**
 * Completion request callback for the demo flow. onFinish hands the outcome to DemoShowRunnable,
 * which shows a failure instead of the confirmation.
 */
class DemoRequestListener implements ApiCallback<JSONObject>{

    final BaseDemoCardActivity activity;

    VolleyError error;

    DemoRequestListener(BaseDemoCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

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
        // Posted to the UI thread, because DemoShowRunnable creates a Handler and touches views.
        activity.runOnUiThread(new DemoShowRunnable(this));
    }
}
