/*
 * Finishes Google sign-in after the profile loads. The progress overlay shown by onActivityResult
 * is hidden first. Only for a non-null user is a token fetched and sent with the Google+ code to
 * sendSocialLogin.
 */
package ru.cynevan.android.ui.login;

import android.app.Activity;

import ru.cynevan.android.api.SocialNetwork;
import ru.cynevan.android.db.model.User;
import ru.cynevan.android.utils.GoogleProfileTask;

class GoogleLoginTask extends GoogleProfileTask {
	final LoginSelectorActivity selectorActivity;

	GoogleLoginTask(LoginSelectorActivity activity,
			Activity hostActivity, String accountName, String scope) {
		super(hostActivity, accountName, scope);
		selectorActivity=activity;
	}

	@Override
	protected void onUserLoaded(User user) {
		selectorActivity.hideProgress();
		if(user != null) {
			String accessToken = fetchToken();
			selectorActivity.sendSocialLogin(user, accessToken, SocialNetwork.GoogleP.getCode());
		}
	}
}
