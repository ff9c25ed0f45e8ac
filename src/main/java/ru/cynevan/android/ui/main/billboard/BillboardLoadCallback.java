/*
 * Receives the result of the billboard API request for BillboardListActivity. Only onFinish acts:
 * unless the activity is finishing, it posts LoaderRestartTask to the UI thread to hide the
 * progress overlay and reload the list. The other three callbacks take no action.
 */
package ru.cynevan.android.ui.main.billboard;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.api.ApiCallback;

class BillboardLoadCallback implements ApiCallback<JSONObject> {
    final BillboardListActivity activity;

    BillboardLoadCallback(BillboardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(JSONObject response) {

    }

    @Override
    public void onError(VolleyError error) {

    }

    @Override
    public void onFinish() {
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new LoaderRestartTask(this));
        }
    }
}
