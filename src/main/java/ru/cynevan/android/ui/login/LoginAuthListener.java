/*
 * Handles the register call made when signUp reports an existing account. onStart clears state,
 * and onSuccess and onError record the outcome. In onFinish, an error logs the account out and
 * shows the dialog. Otherwise general info is loaded with fromRegistration true, so MainStartTask
 * opens the main screen on page 1.
 */
package ru.cynevan.android.ui.login;

import android.util.Log;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.api.ApiClient;
import ru.cynevan.android.account.AccountManager;

class LoginAuthListener implements ApiCallback<JSONObject> {
	private VolleyError error;
	private JSONObject result;
	final LoginSelectorActivity activity;

	LoginAuthListener(LoginSelectorActivity activity) {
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
		error.printStackTrace();
		this.error = error;
	}

	@Override
	public void onFinish() {
		Log.d("TAG", "Авторизация закончилась: " + result);
		if (error != null) {
			AccountManager.getInstance().logout();
			activity.showErrorDialog(error);
		} else {
			ApiClient.getInstance().loadGeneralInfo(
					new MainStartListener(activity, true));
		}
	}
}
