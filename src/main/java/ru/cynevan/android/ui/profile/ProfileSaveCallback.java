/*
 * Handles the result of saving the general profile info and picks the next step. On error it posts
 * an error dialog to the UI thread. On success it either starts an avatar upload, passing itself
 * to AvatarUploadCallback as outer, or posts the finish step.
 */
package ru.cynevan.android.ui.profile;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.api.ApiClient;

class ProfileSaveCallback implements ApiCallback<JSONObject> {
    final UserDataActivity activity;
    VolleyError error;

    ProfileSaveCallback(final UserDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(JSONObject object) {
        error = null;
    }

    @Override
    public void onError(VolleyError error) {
        this.error = error;
    }

    @Override
    public void onFinish() {
        if (error != null) {
            activity.runOnUiThread(new ShowErrorRunnable(this));
        } else {
            // avatarChanged is set by setAvatar once a new picture has been applied, and
            // avatarFile then names that file.
            if (activity.avatarChanged) {
                // Upload avatar
                ApiClient.getInstance().uploadUserPic(
                        activity.avatarFile.getAbsolutePath(), new AvatarUploadCallback(this));
            } else {
                activity.runOnUiThread(new FinishRunnable(this));
            }
        }
    }
}
