/*
 * Last step of the social login paths. It records whether the API call failed, and onFinish posts
 * MainStartTask to the UI thread, which opens the main screen or shows the error.
 */
package ru.cynevan.android.ui.login;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.api.ApiCallback;

class MainStartListener implements ApiCallback<JSONObject> {
	VolleyError error;
	final LoginSelectorActivity activity;
	final boolean fromRegistration;

	MainStartListener(LoginSelectorActivity activity, boolean fromRegistration) {
		this.activity = activity;
		this.fromRegistration = fromRegistration;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(JSONObject result) {
		error = null;
	}

	@Override
	public void onError(VolleyError error) {
		this.error = error;
	}

	@Override
	public void onFinish() {
		activity.runOnUiThread(new MainStartTask(this));
	}
}
