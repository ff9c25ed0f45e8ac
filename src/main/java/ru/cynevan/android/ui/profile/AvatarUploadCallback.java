/*
 * Receives the result of the avatar upload that ProfileSaveCallback starts after a successful
 * save, records any error, and on finish posts either the error dialog or the
 * hide-progress-and-finish step to the UI thread.
 */
package ru.cynevan.android.ui.profile;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.api.ApiCallback;

class AvatarUploadCallback implements ApiCallback<JSONObject> {
    final ProfileSaveCallback outer;
    VolleyError error;

    AvatarUploadCallback(final ProfileSaveCallback outer) {
        this.outer = outer;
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
        // onFinish reads the error left by onSuccess or onError, so it must come after them.
        if (error != null) {
            outer.activity.runOnUiThread(new ShowAvatarErrorRunnable(this));
        } else {
            outer.activity.runOnUiThread(new FinishOnErrorRunnable(this));
        }
    }
}
