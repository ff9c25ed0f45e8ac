/*
 * Third step of the PIN confirmation chain, after the general info save. It reads the avatar field
 * of the user manager's user. With an avatar it starts the upload and leaves AvatarCallback to
 * finish. Without one it opens MainActivity as a fresh task, and after an error it shows a toast.
 */
package ru.cynevan.android.ui.confirm.pin;

import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.ui.base.dialog.ToastDialogFragment;
import ru.cynevan.android.ui.main.MainActivity;

class RepeatCallback implements ApiCallback<JSONObject> {

    final PinConfirmFragment fragment;

    private VolleyError error;

    RepeatCallback(PinConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(JSONObject object) {
        error = null;
    }

    @Override
    public void onError(VolleyError volleyError) {
        error = volleyError;
    }

    @Override
    public void onFinish() {
        // This is read before the error check, so the user manager must already hold a user;
        // SubmitCallback sets it at the first step.
        String avatarUrl = fragment.getUserManager().getUser().getString("avatar");
        // Without an avatar, or after an error, this is the last step, so the wait dialog closes
        // here; otherwise AvatarCallback closes it.
        if (error != null || TextUtils.isEmpty(avatarUrl)) {
            fragment.dismissPleaseWait();
        }

        if (error == null) {
            if (!TextUtils.isEmpty(avatarUrl)) {
                fragment.getApiManager().uploadUserPic(avatarUrl, fragment.avatarCallback);
            } else if (fragment.getActivity() != null) {
                Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
                // new task, clear task and clear top
                intent.addFlags(335577088);
                fragment.startActivity(intent);
            }
        } else {
            ToastDialogFragment.show(fragment.getActivity(), error);
        }
    }
}
