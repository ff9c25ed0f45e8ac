/*
 * Follows one card-list request through onStart, onSuccess or onError, and onFinish, holding any
 * failure in a field that onFinish reads. Success hides the error view and requests the user's
 * cards; failure shows the error view only if nothing is stored.
 */
package ru.cynevan.android.ui.profile.selector.fragment;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.db.dao.BankCardDao;

/**
 * Callback for the card list request: shows progress while it runs and, on success, chains
 * loadUserCards with the fragment's itemCallback.
 */
class CardLoadListener implements ApiCallback<JSONObject> {

    private VolleyError error;
    final InterestsSelectorFragment fragment;

    CardLoadListener(InterestsSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.showProgress();
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        // Cleared so that a failure kept from an earlier request on this instance cannot steer
        // onFinish into the error branch.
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
                fragment.getBaseActivity()
                        .hideErrorView();

                fragment.getApiManager()
                        .loadUserCards(fragment.getUserManager().getUser(), fragment.itemCallback);
            }
        } else {
            // If cards are already stored, the cached list stays visible instead of the error
            // view.
            if (BankCardDao.getCount() == 0 ) {
                if (fragment.isAdded()) {
                    fragment.getBaseActivity()
                            .showErrorView();
                }
            }
        }
    }
}
