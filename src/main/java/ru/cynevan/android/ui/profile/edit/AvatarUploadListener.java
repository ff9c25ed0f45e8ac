/*
 * Reports an avatar upload: the avatar view is hidden while the request runs, and when it ends
 * either the error is shown as a toast or the profile is reloaded through the fragment's
 * reloadListener. That reload's finish makes the avatar visible again.
 */
package ru.cynevan.android.ui.profile.edit;

import android.view.View;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.api.ApiClient;
import ru.cynevan.android.ui.base.dialog.ToastDialogFragment;

class AvatarUploadListener implements ApiCallback<JSONObject> {
    final ProfileEditFragment fragment;

    private VolleyError error;

    AvatarUploadListener(ProfileEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.avatarView.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Cleared on success because the fragment reuses one instance for every upload, so an
        // earlier failure must not be reported again.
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
                ApiClient.getInstance().loadGeneralInfo(fragment.reloadListener);
        }
    }
}
