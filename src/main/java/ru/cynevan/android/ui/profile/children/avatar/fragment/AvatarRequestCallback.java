/*
 * Follows one avatar upload for ChangeAvatarFragment. It hides the owner's avatar image when a
 * request starts and remembers any error. When the request finishes, it either shows that error in
 * a toast dialog or makes the image visible again. It writes the owner's avatarView directly, so
 * that view must exist before an upload starts.
 */
package ru.cynevan.android.ui.profile.children.avatar.fragment;

import android.view.View;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.ui.base.dialog.ToastDialogFragment;

class AvatarRequestCallback implements ApiCallback<JSONObject> {
    final ChangeAvatarFragment owner;
    /**
     * Holds the error between onError and onFinish. onSuccess clears it, so a reused instance does
     * not replay an earlier failure.
     */
    private VolleyError pendingError;

    AvatarRequestCallback(ChangeAvatarFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        owner.avatarView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSuccess(JSONObject response) {
        this.pendingError = null;
    }

    @Override
    public void onError(VolleyError error) {
        this.pendingError = error;
    }

    @Override
    public void onFinish() {
        // On error the avatar stays invisible. The toast is shown only while the fragment is
        // attached, since getActivity is needed.
        if (this.pendingError != null) {
            if (owner.isAdded()) {
                ToastDialogFragment.show(owner.getActivity(), this.pendingError);
            }
        } else {
            owner.avatarView.setVisibility(View.VISIBLE);
        }
    }
}
