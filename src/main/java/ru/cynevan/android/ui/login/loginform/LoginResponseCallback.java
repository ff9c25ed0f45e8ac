/*
 * Completes login after the general-info load chained by ApiLoginCallback. It records success or
 * failure, then onFinish dismisses the wait indicator. On success it starts the location service
 * and opens the main screen; on failure it shows the error through the fragment, which also logs
 * out.
 */
package ru.cynevan.android.ui.login.loginform;

import android.content.Intent;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.services.UserLocationService;
import ru.cynevan.android.ui.main.MainActivity;

class LoginResponseCallback implements ApiCallback<JSONObject> {

    final LoginFragment loginFragment;
    /**
     * Null after success, and onFinish uses that to pick the branch.
     */
    private VolleyError error;

    LoginResponseCallback(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(JSONObject response) {
        error = null;
    }

    @Override
    public void onError(VolleyError volleyError) {
        error = volleyError;
    }

    @Override
    public void onFinish() {

        loginFragment.dismissPleaseWait();

        if (error == null) {
            // Each start is guarded by its own null check, so nothing is launched once the
            // fragment has lost its activity.
            if (loginFragment.getActivity() != null) {
                loginFragment.getActivity().startService(new Intent(loginFragment.getActivity().getApplicationContext(), UserLocationService.class));
            }
            if (loginFragment.getActivity() != null) {
                Intent intent = new Intent(loginFragment.getActivity(), MainActivity.class);
                // NEW_TASK combined with CLEAR_TASK makes MainActivity the root of a fresh task,
                // removing the login screens from the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("is_need_to_update", true);
                intent.putExtra("default_page", 1);
                loginFragment.startActivity(intent);
            }
        } else {
            loginFragment.showError(error.getMessage());
        }

    }
}
