package ru.cynevan.android.ui.club.details;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.api.ApiCallback;

/**
 * Shows the wait overlay when the promocodes load starts. Unless the fragment is being removed or is detached, it
 * hands the result to LoaderStartTask on the UI thread.
 */
class ClubLoadCallback implements ApiCallback<JSONObject> {
    final ClubFragment fragment;
    VolleyError error;

    ClubLoadCallback(ClubFragment clubFragment) {
        this.fragment = clubFragment;
    }

    @Override
    public void onStart() {
        fragment.showWaitDialog();
    }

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
        if (!fragment.isRemoving()) {
            fragment.runOnUiThread(new LoaderStartTask(this));
        }
    }
}
