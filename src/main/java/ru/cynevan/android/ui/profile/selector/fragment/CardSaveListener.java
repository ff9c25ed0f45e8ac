/*
 * Callback for the card save request: a please-wait dialog covers the request from onStart to
 * onFinish. On success the hosting activity is finished, which closes the screen. On failure a
 * ToastDialogFragment shows the error and the screen stays open for another try.
 */
package ru.cynevan.android.ui.profile.selector.fragment;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.ui.base.dialog.ToastDialogFragment;

class CardSaveListener implements ApiCallback<JSONObject> {

    private VolleyError error;
    final InterestsSelectorFragment fragment;

    CardSaveListener(InterestsSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.showPleaseWait(null);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        // Cleared so that an earlier failure on this instance does not reach onFinish.
        error = null;
    }

    @Override
    public void onError(VolleyError error) {
        this.error = error;
    }

    @Override
    public void onFinish() {
        fragment.dismissPleaseWait();
        if (error == null) {
            if (fragment.getActivity() != null) {
                fragment.getActivity()
                        .finish();
            }
        } else {
            ToastDialogFragment.show(fragment.getActivity(), error);
        }
    }
}
