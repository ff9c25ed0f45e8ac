/*
 * Tracks one interests request for the fragment. onStart shows either a loading overlay or the
 * stored rows, and onSuccess and onError record the outcome. onFinish acts on that outcome, so it
 * has to run after one of them.
 */
package ru.cynevan.android.ui.register.selector.interests;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.db.dao.InterestsDao;
import ru.cynevan.android.ui.base.dialog.ToastDialogFragment;

class InterestsRequestListener implements ApiCallback<JSONObject> {
    final InterestsSelectorFragment fragment;
    private VolleyError lastError;

    InterestsRequestListener(InterestsSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        if(InterestsDao.count()==0) {
            fragment.showLoading();
        } else {
            // When rows are already stored, the cached list is shown while the request runs.
            fragment.getActivity().getSupportLoaderManager().initLoader(0, null, fragment);
        }
    }

    @Override
    public void onSuccess(JSONObject object) {
        lastError = null;
    }

    @Override
    public void onError(VolleyError error) {
        lastError = error;
    }

    @Override
    public void onFinish() {
        fragment.hideLoading();

        if(lastError == null){
            if(fragment.getActivity() != null){
                // Unlike initLoader, restartLoader drops the existing loader, so the table is
                // queried again and the list reflects the finished request.
                fragment.getActivity().getSupportLoaderManager().restartLoader(0, null, fragment);
            }
        } else {
            ToastDialogFragment.show(fragment.getActivity(), lastError);
        }
    }
}
