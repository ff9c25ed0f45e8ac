/*
 * Last step of the PIN confirmation chain, after the avatar upload. It always closes the wait
 * dialog. On success it opens MainActivity as a fresh task; on failure it shows the error as a
 * toast.
 */
package ru.cynevan.android.ui.confirm.pin;

import android.content.Intent;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.ui.base.dialog.ToastDialogFragment;
import ru.cynevan.android.ui.main.MainActivity;

class AvatarCallback implements ApiCallback<JSONObject> {

    final PinConfirmFragment fragment;

    private VolleyError error;

    AvatarCallback(PinConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        // onSuccess and onError only record the outcome in this field, and onFinish acts on it.
        // Resetting to null keeps the single instance held by the fragment from repeating an
        // earlier failure.
        error = null;
    }

    @Override
    public void onError(VolleyError volleyError) {
        error = volleyError;
    }

    @Override
    public void onFinish() {
        fragment.dismissPleaseWait();

        if (error == null) {
            if (fragment.getActivity() != null) {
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
