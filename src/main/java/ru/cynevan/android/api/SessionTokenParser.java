/*
 * Pulls the session token stoken out of jresponse.data and stores it on the account when it
 * differs from the current token. It then returns the data object with stoken removed instead of
 * the whole response. Without data, the full response is returned unchanged.
 */
package ru.cynevan.android.api;

import org.json.JSONObject;

import ru.cynevan.android.account.AccountManager;

class SessionTokenParser implements ResponseTransformer<JSONObject> {

	final ApiClient context;
	final AccountManager user;

	SessionTokenParser(ApiClient aContext, AccountManager aUser) {
		context = aContext;
		user = aUser;
	}
	
	@Override
	public JSONObject transform(JSONObject aResp) {
		JSONObject resp = aResp;
		JSONObject data = resp.optJSONObject("jresponse").optJSONObject("data");
        if (data != null) {
        	String token = data.optString("stoken");
        	// optString returns an empty string rather than null for a missing key, so this branch
        	// also runs when stoken is absent.
        	if (token != null) {
        		if (user != null) {
        			if (!token.equals(user.getToken())) {
        				user.setToken(token);
        			}
        		}
        		data.remove("stoken");
        		resp = data;
        	} 
        }
        return resp;
	}

}
