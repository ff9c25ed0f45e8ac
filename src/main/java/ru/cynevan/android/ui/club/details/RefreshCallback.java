/*
 * API callback that records a request's error, or clears it on success. On finish it posts a
 * RefreshTask to the fragment's UI thread to redraw the promo cell.
 */
package ru.cynevan.android.ui.club.details;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.api.ApiCallback;

class RefreshCallback implements ApiCallback<JSONObject> {
    final ClubFragment fragment;
    private VolleyError error;

    RefreshCallback(final ClubFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() { }

    @Override
    public void onSuccess(JSONObject result) {
        error = null;
    }

    @Override
    public void onError(VolleyError error) {
        this.error = error;
    }

    @Override
    public void onFinish() {
        fragment.runOnUiThread(new RefreshTask(this));
    }
}
