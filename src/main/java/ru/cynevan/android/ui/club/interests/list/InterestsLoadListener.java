/*
 * Tracks one API load of club interests: at start it shows a wait dialog and reloads the local
 * list, and at finish it hands its stored error to ReloadRunnable on the UI thread.
 */
package ru.cynevan.android.ui.club.interests.list;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.R;
import ru.cynevan.android.api.ApiCallback;

class InterestsLoadListener implements ApiCallback<JSONObject> {

    final InterestsFragment fragment;
    /**
     * Read by ReloadRunnable; null means the last request succeeded.
     */
    VolleyError error;

    InterestsLoadListener(final InterestsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.showPleaseWait(R.string.app_name);
        fragment.getLoaderManager().restartLoader(43163, null, fragment).forceLoad();
    }

    @Override
    public void onSuccess(JSONObject data) {
        // Clears an error left by an earlier failed request on this shared instance.
        error = null;
    }

    @Override
    public void onError(VolleyError error) {
        fragment.activeConnectionListener(true);
        this.error = error;
    }

    @Override
    public void onFinish() {
        fragment.runOnUiThread(new ReloadRunnable(this));
    }

}
