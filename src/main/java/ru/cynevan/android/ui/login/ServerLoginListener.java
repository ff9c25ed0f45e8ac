/*
 * Listens for the signUp call and carries the user, token and network code it was made with.
 * onFinish posts ServerLoginResultTask to the UI thread, which uses them. onStart clears state for
 * each call.
 */
package ru.cynevan.android.ui.login;

import com.android.volley.VolleyError;

import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.db.model.User;

class ServerLoginListener implements ApiCallback {
	VolleyError error;
	String result;
	final LoginSelectorActivity activity;
	final User user;
	final String accessToken;
	final String socialType;

	ServerLoginListener(LoginSelectorActivity activity, User user,
			String accessToken, String socialType) {
		this.activity=activity;
		this.user=user;
		this.accessToken=accessToken;
		this.socialType=socialType;
	}

	@Override
	public void onStart() {
		error = null;
		result = null;
	}

	@Override
	public void onSuccess(Object obj) {
		// Any response object is kept as its toString form. ServerLoginResultTask parses it back
		// as JSON.
		result = obj.toString();
	}

	@Override
	public void onError(VolleyError error) {
		this.error = error;
	}

	@Override
	public void onFinish() {
		activity.runOnUiThread(new ServerLoginResultTask(this));
	}
}
