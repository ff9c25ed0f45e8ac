/*
 * Follows a key date save request. It shows the fragment's progress overlay at the start and
 * records any error. When the request ends it posts SaveCallbackTask to the UI thread.
 */
package ru.cynevan.android.ui.profile.selector.fragment;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.api.ApiCallback;

class KeyDateSaveCallback implements ApiCallback<JSONObject> {
    final KeyDateListFragment owner;

    /**
     * Null after success. SaveCallbackTask shows a toast when it holds an error.
     */
    VolleyError request;


    KeyDateSaveCallback(KeyDateListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        owner.showProgress();
    }

    @Override
    public void onSuccess(JSONObject object) {
        request = null;
    }

    @Override
    public void onError(VolleyError error) {
        request = error;
    }

    @Override
    public void onFinish() {
        owner.runOnUiThread(new SaveCallbackTask(this));
    }
}
