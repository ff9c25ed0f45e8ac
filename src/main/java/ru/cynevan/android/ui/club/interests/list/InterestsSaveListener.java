/*
 * Handles the result of saving the user's card from the interests screen; the fragment makes a
 * fresh instance for each save click.
 */
package ru.cynevan.android.ui.club.interests.list;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.R;
import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.ui.base.dialog.ToastDialogFragment;

class InterestsSaveListener implements ApiCallback<JSONObject> {

    final InterestsFragment fragment;
    private VolleyError error;

    InterestsSaveListener(final InterestsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.showPleaseWait(R.string.app_name);
    }

    @Override
    public void onSuccess(JSONObject data) {
        error = null;
    }

    @Override
    public void onError(VolleyError error) {
        this.error = error;
    }

    @Override
    public void onFinish() {
        fragment.dismissPleaseWait();
        // On success the snapshot is cleared and set to null so onDestroy skips its write-back and
        // the saved toggles stay; nothing happens when the activity is gone or the snapshot is
        // already null. On failure the error is shown in a toast dialog.
        if (error == null) {
            if (fragment.getActivity() != null && fragment.interests != null) {
                fragment.interests.clear();
                fragment.interests = null;
                fragment.getActivity().finish();
            }
        } else {
            ToastDialogFragment.show(fragment.getActivity(), error);
        }
    }
}
