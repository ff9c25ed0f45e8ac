/*
 * Callback for the user's interests request, the second step after InterestsLoadListener. It
 * restarts loader 0 both when the request starts and when it succeeds, so the list is re-queried
 * after the response and bindInterests folds the new cursor into checkedStates with the user's
 * flips kept on top. Any failure shows the error view, whether or not data is stored.
 */
package ru.cynevan.android.ui.profile.selector.fragment;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.api.ApiCallback;

class InterestsLoaderListener implements ApiCallback<JSONObject> {

    private VolleyError error;
    final InterestsSelectorFragment2 fragment;

    InterestsLoaderListener(InterestsSelectorFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.getActivity().getSupportLoaderManager().restartLoader(0, null, fragment);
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
            if (fragment.isAdded()) {
                fragment.getBaseActivity().hideErrorView();

                fragment.getActivity()
                        .getSupportLoaderManager()
                        .restartLoader(0, null, fragment);
            }
        } else {
            if (fragment.isAdded()) fragment.getBaseActivity().showErrorView();
        }
    }
}
