/*
 * Callback for the interests save request sent by SaveInterestsTask, which shows the please-wait
 * dialog that this class dismisses. On success the in-memory states are dropped and the activity
 * is finished. On failure a ToastDialogFragment shows the error and checkedStates is left as it
 * was, so a second save writes the same choices again.
 */
package ru.cynevan.android.ui.profile.selector.fragment;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.ui.base.dialog.ToastDialogFragment;

class InterestsSaveListener implements ApiCallback<JSONObject> {

    private VolleyError error;
    final InterestsSelectorFragment2 fragment;

    InterestsSaveListener(InterestsSelectorFragment2 fragment) {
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
        this.error = error;
    }

    @Override
    public void onFinish() {
        fragment.dismissPleaseWait();
        if (error == null) {
            if (fragment.getActivity() != null) {
                if (fragment.checkedStates != null) {
                    fragment.checkedStates.clear();
                }
                fragment.checkedStates = null;

                fragment.getActivity()
                        .finish();
            }
        } else {
            ToastDialogFragment.show(fragment.getActivity(), error);
        }
    }
}
