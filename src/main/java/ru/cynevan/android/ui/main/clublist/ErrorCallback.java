/*
 * Last step of the remote refresh, passed to loadActions by ResponseCallback. It records any
 * error. When the request finishes and the fragment is still added, it posts ErrorRetryRunnable to
 * the UI thread, which either reports the error or reloads the club list.
 */
package ru.cynevan.android.ui.main.clublist;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.api.ApiCallback;

class ErrorCallback implements ApiCallback<JSONObject> {
    final ResponseCallback parent;
    VolleyError error;

    ErrorCallback(ResponseCallback parent) {
        this.parent = parent;
    }

    @Override public void onStart() {
    }

    @Override public void onSuccess(JSONObject response) {
    }

    @Override public void onError(VolleyError error) {
        this.error = error;
    }

    @Override public void onFinish() {
        if (parent.fragment.isAdded()) {
            parent.fragment.getActivity().runOnUiThread(new ErrorRetryRunnable(this));
        }
    }
}
