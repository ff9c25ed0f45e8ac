/*
 * Continues Facebook sign-in once the Graph user request completes. The user argument is ignored.
 * The profile is rebuilt by buildFacebookUser and sent to sendSocialLogin with the active
 * session's token and the Facebook code.
 */
package ru.cynevan.android.ui.login;

import android.util.Log;

import com.facebook.Request.GraphUserCallback;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import ru.cynevan.android.api.SocialNetwork;

class FacebookLoginCallback implements GraphUserCallback {
	final LoginSelectorActivity activity;

	FacebookLoginCallback(LoginSelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompleted(GraphUser user, Response response) {
		// Any non-null response is logged at error level, and sign-up goes ahead whatever it
		// holds.
		if (response != null)
			Log.e("error", response.toString());
		activity.sendSocialLogin(activity.buildFacebookUser(), Session
				.getActiveSession().getAccessToken(), SocialNetwork.Facebook
				.getCode());
	}
}
