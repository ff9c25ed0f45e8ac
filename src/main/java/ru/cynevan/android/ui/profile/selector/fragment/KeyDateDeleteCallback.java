/*
 * Tracks one event removal request for a single key date. onStart shows the fragment's please-wait
 * state. The success and error callbacks leave request null or holding the error. onFinish posts
 * DeleteCallbackTask to the UI thread, which reads request and keyDate to decide whether to delete
 * the local row.
 */
package ru.cynevan.android.ui.profile.selector.fragment;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.R;
import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.db.model.KeyDate;

class KeyDateDeleteCallback implements ApiCallback<JSONObject> {
    final KeyDateListFragment owner;
    /**
     * Null after success, or the failure reported by onError.
     */
    VolleyError request;
    final KeyDate keyDate;


    KeyDateDeleteCallback(KeyDateListFragment owner, KeyDate keyDate) {
        this.owner = owner;
        this.keyDate = keyDate;
    }

    @Override
    public void onStart() {
        owner.showPleaseWait(R.string.app_name);
    }

    @Override
    public void onSuccess(JSONObject object) {
        request = null;
    }

    @Override
    public void onError(VolleyError request) {
        this.request = request;
    }

    @Override
    public void onFinish() {
        // Posted to the UI thread so the view and database updates run there, after the outcome is
        // recorded.
        owner.runOnUiThread(new DeleteCallbackTask(this));
    }
}
