/*
 * Collects a card request's outcome for BaseWizardActivity. onStart shows progress, onSuccess
 * clears the stored error, onError keeps it, and onFinish posts ErrorHandlerRunnable to the UI
 * thread to act on it.
 */
package ru.cynevan.android.ui.card.create.wizard;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.R;
import ru.cynevan.android.api.ApiCallback;

class CreateCardCallback implements ApiCallback<JSONObject> {
    final BaseWizardActivity activity;
    /**
     * ErrorHandlerRunnable reads this as the result, treating null as success.
     */
    VolleyError error;

    CreateCardCallback(BaseWizardActivity activity) {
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
        activity.runOnUiThread(new ErrorHandlerRunnable(this));
    }
}
