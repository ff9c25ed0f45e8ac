/*
 * Receives the result of the interests request started by ProfileReloadListener: on failure it
 * shows a toast, and on success it requests the user's cards with the fragment's birthdayListener,
 * which reports only errors.
 */
package ru.cynevan.android.ui.profile.edit;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.api.ApiClient;
import ru.cynevan.android.ui.base.dialog.ToastDialogFragment;

class ProfileSaveListener implements ApiCallback<JSONObject> {
    final ProfileEditFragment fragment;

    private VolleyError error;

    ProfileSaveListener(ProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        // No-op
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Reset on success because the fragment keeps a single instance for every reload, so a
        // past error must not resurface.
        error = null;
    }

    @Override
    public void onError(VolleyError error) {
        this.error = error;
    }

    @Override
    public void onFinish() {
        if (error != null) {
            if (fragment.isAdded())
                ToastDialogFragment.show(fragment.getActivity(), error);
        } else {
            if (fragment.isAdded())
                ApiClient.getInstance().loadUserCards(AccountManager.getInstance().getUser(),
                        fragment.birthdayListener);
        }
    }
}
