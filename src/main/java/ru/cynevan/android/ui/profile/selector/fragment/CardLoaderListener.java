/*
 * Callback for the user's cards request. It shows no progress, and on success it restarts the
 * activity's loader 0 so the list re-queries the database. Unlike CardLoadListener, a failure
 * shows the error view whether or not cards are stored.
 */
package ru.cynevan.android.ui.profile.selector.fragment;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.api.ApiCallback;

class CardLoaderListener implements ApiCallback<JSONObject> {

    private VolleyError error;
    final InterestsSelectorFragment fragment;

    CardLoaderListener(InterestsSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        error = null;
    }

    @Override
    public void onError(VolleyError error) {
        fragment.activeConnectionListener(true);
        this.error = error;
    }

    @Override
    public void onFinish() {
        if (error == null) {
            if (fragment.getActivity() != null) {
                fragment.getBaseActivity()
                        .hideErrorView();

                // restartLoader drops any existing loader 0 and builds a new one, so the list gets
                // a fresh cursor.
                fragment.getActivity()
                        .getSupportLoaderManager()
                        .restartLoader(0, null, fragment);
            }
        } else {
            if (fragment.isAdded()) {
                fragment.getBaseActivity()
                        .showErrorView();
            }
        }
    }
}
