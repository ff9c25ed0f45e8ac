/*
 * Decides what follows signUp. On success it stores the login, the access token as the password,
 * the response's stoken and the user in AccountManager. It then sends completeSignUp with stoken
 * and acc to profileListener. If signUp failed because the account already exists, the same data
 * except the stoken is stored and register continues through authListener. Any other error goes to
 * the error dialog.
 */
package ru.cynevan.android.ui.login;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import ru.cynevan.android.R;
import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.api.ApiClient;

class ServerLoginResultTask implements Runnable {
	final ServerLoginListener listener;

	ServerLoginResultTask(ServerLoginListener listener) {
		this.listener=listener;
	}

	@Override
	public void run() {
		if (listener.error == null) {
			if (listener.result != null) {
				JSONObject response;
				try {
					response = new JSONObject(listener.result);
					AccountManager.getInstance().setLogin(
							listener.user.getString("login"));
					AccountManager.getInstance().setPassword(listener.accessToken);
					AccountManager.getInstance().setToken(response.getString("stoken"));
					AccountManager.getInstance().setUser(listener.user);
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("stoken", response.getString("stoken"));
					params.put("acc", listener.user.getString("login"));
					ApiClient.getInstance().completeSignUp(listener.socialType, params,
							listener.activity.profileListener);
				} catch (JSONException e) {
				}
			}
		} else {
			// An existing account is detected by comparing the error message with a string
			// resource, so that text must exactly match the message the server returns.
			if (listener.activity.getString(R.string.already_exsists_user_login).equals(
					listener.error.getMessage())) {
				AccountManager.getInstance().setLogin(
						listener.user.getString("login"));
				AccountManager.getInstance().setPassword(listener.accessToken);
				AccountManager.getInstance().setUser(listener.user);
				ApiClient.getInstance().register(listener.user.getString("login"),
						listener.accessToken, listener.activity.authListener);
			} else {
				listener.activity.showErrorDialog(listener.error);
			}
		}
	}
}
