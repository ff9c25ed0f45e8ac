/*
 * Reads stoken from jresponse.data and passes it to AccountManager.setToken, which saves it at
 * once. A missing or empty token leaves the stored one as it was, and the response is returned as
 * is.
 */
package ru.cynevan.android.api;

import android.text.TextUtils;

import org.json.JSONObject;

import ru.cynevan.android.account.AccountManager;

class SessionTokenHandler implements ResponseTransformer<JSONObject> {
	
	final ApiClient accountManager;
	final AccountManager account;
	
	SessionTokenHandler(final ApiClient accountManager, final AccountManager account) {
		this.accountManager = accountManager;
		this.account = account;
	}
	
	@Override
	public JSONObject transform(final JSONObject response) {
		final JSONObject data = response.optJSONObject("jresponse").optJSONObject("data");
		
		if (data != null) {
			final String token = data.optString("stoken");
			
			if (account != null && !TextUtils.isEmpty(token))
				account.setToken(token);
		}
		
		return response;
	}
	
}
