/*
 * Callback for the billboard request. It records whether the request failed. On finish it posts
 * ReloadRunnable to reload the billboard loader, but only if the request did not fail and the
 * fragment is not being removed and still has an activity. After a failure the ticker keeps its
 * current text.
 */
package ru.cynevan.android.ui.main.clublist;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.api.ApiCallback;

class ReloadCallback implements ApiCallback<JSONObject> {
    final ClubsFragment fragment;
    private boolean failed;

    ReloadCallback(ClubsFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onStart() {
    }

    @Override public void onSuccess(JSONObject response) {
        failed = false;
    }

    @Override public void onError(VolleyError error) {
        failed = true;
    }

    @Override public void onFinish() {
        if (!fragment.isRemoving() && fragment.getActivity() != null && !failed) {
            fragment.getActivity().runOnUiThread(new ReloadRunnable(this));
        }
    }
}
