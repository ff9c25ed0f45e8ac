/*
 * Receives the add-card result for BaseWizardActivityNew. Progress is shown at start, the Volley
 * error is kept or cleared, and at finish NewErrorHandlerRunnable is posted to the UI thread to
 * act on it.
 */
package ru.cynevan.android.ui.card.create.wizard;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.R;
import ru.cynevan.android.api.ApiCallback;

class NewWizardRequestCallback implements ApiCallback<JSONObject> {
    final BaseWizardActivityNew activity;
    /**
     * NewErrorHandlerRunnable reads null as success; the activity reuses one instance, so
     * onSuccess clears any error left from an earlier request.
     */
    VolleyError error;

    NewWizardRequestCallback(BaseWizardActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showProgress(R.string.app_name);
    }

    @Override
    public void onSuccess(JSONObject value) {
        error = null;
    }

    @Override
    public void onError(VolleyError error) {
        this.error = error;
    }

    @Override
    public void onFinish() {
        activity.runOnUiThread(new NewErrorHandlerRunnable(this));
    }
}
