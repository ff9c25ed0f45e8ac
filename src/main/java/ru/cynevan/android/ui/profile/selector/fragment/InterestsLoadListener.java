/*
 * Callback for the interest catalogue request started by reloadInterests, the first step of a
 * chain. onStart prepares loader 0 and shows progress. On success, onFinish hides the error view
 * and requests the user's interests with loaderCallback; on failure the error view appears only if
 * no interests are stored.
 */
package ru.cynevan.android.ui.profile.selector.fragment;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.db.dao.InterestsDao;

class InterestsLoadListener implements ApiCallback<JSONObject> {

    private VolleyError error;
    final InterestsSelectorFragment2 fragment;

    InterestsLoadListener(InterestsSelectorFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        if (fragment.getActivity() != null) {
            // initLoader reuses loader 0 if it exists, so on repeat loads the current list stays
            // bound while the request runs.
            fragment.getActivity().getSupportLoaderManager().initLoader(0, null, fragment);
            fragment.showProgress();
        }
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
        fragment.hideProgress();
        if (error == null) {
            if (fragment.isAdded()) {
                fragment.getBaseActivity().hideErrorView();

                fragment.getApiManager().loadUserInterests(
                        fragment.getUserManager().getUser(),
                        fragment.loaderCallback);
            }
        } else {
            if (InterestsDao.count() == 0 ) {
                if (fragment.isAdded()) {
                    fragment.getBaseActivity().showErrorView();
                }
            }
        }
    }
}
