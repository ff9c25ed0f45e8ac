/*
 * Drives the event list request for KeyDateListFragment. On start it restarts loader 0 so stored
 * rows show while the request runs. An error is recorded and the fragment's connection listener is
 * activated. onFinish posts LoadCallbackTask to the UI thread to act on the outcome.
 */
package ru.cynevan.android.ui.profile.selector.fragment;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.api.ApiCallback;

class KeyDateLoadCallback implements ApiCallback<JSONObject>  {
    final KeyDateListFragment owner;

    /**
     * Null after success, or the error from onError. LoadCallbackTask reads it.
     */
    VolleyError request;


    KeyDateLoadCallback(KeyDateListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        owner.getActivity().getSupportLoaderManager().restartLoader(0, null, owner);
    }

    @Override
    public void onSuccess(JSONObject object) {
        // Cleared so a success after an earlier failure is not treated as an error.
        request = null;
    }

    @Override
    public void onError(VolleyError error) {
        owner.activeConnectionListener(true);
        request = error;
    }

    @Override
    public void onFinish() {
        owner.runOnUiThread(new LoadCallbackTask(this));
    }
}
