/*
 * Handles the end of completeSignUp. onStart clears state and the outcome is recorded. onFinish
 * either shows the recorded error or calls loadProfile, which saves the profile and leads to the
 * main screen.
 */
package ru.cynevan.android.ui.login;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.api.ApiCallback;

class LoginProfileListener implements ApiCallback<JSONObject> {
	private VolleyError error;
	private JSONObject result;
	final LoginSelectorActivity activity;

	LoginProfileListener(LoginSelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		error = null;
		result = null;
	}

	@Override
	public void onSuccess(JSONObject result) {
		this.result = result;
	}

	@Override
	public void onError(VolleyError error) {
		this.error = error;
	}

	@Override
	public void onFinish() {
		if(error != null) {
			activity.showErrorDialog(error);
		} else {
			activity.loadProfile();
		}
	}
}
