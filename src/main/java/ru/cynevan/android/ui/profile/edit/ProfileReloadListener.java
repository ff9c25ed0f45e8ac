/*
 * Handles the result of loading general profile info. On failure a toast is shown; on success the
 * user's interests are requested next with the fragment's saveListener, and the form is refilled
 * from the updated user. Either way, the avatar hidden during an upload is made visible again.
 */
package ru.cynevan.android.ui.profile.edit;

import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.api.ApiClient;
import ru.cynevan.android.ui.base.dialog.ToastDialogFragment;

class ProfileReloadListener implements ApiCallback<JSONObject> {
    final ProfileEditFragment fragment;

    private VolleyError error;

    ProfileReloadListener(ProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        // No-op
    }

    @Override
    public void onSuccess(JSONObject response) {
        error = null;
    }

    @Override
    public void onError(VolleyError error) {
        Log.e("TAG", "Error pull profile: " + error.getMessage());
        this.error = error;
    }

    @Override
    public void onFinish() {
        if (error != null) {
            if (fragment.isAdded())
                ToastDialogFragment.show(fragment.getActivity(), error);
        } else {
            if (fragment.isAdded()) {
                ApiClient.getInstance().loadUserInterests(AccountManager.getInstance().getUser(),
                        fragment.saveListener);

                // The watchers and the gender listener are detached before refilling.
                // populateViews sets the text and the checked button and then attaches them again,
                // so the refill does not mark the form changed and each watcher stays attached
                // only once.
                fragment.phoneField.removeTextChangedListener(fragment.phoneWatcher);
                fragment.emailField.removeTextChangedListener(fragment.emailWatcher);

                fragment.genderSelector.setOnCheckedChangeListener(null);

                fragment.populateViews(fragment.getView());
            }
        }

        fragment.avatarView.setVisibility(View.VISIBLE);
    }
}
