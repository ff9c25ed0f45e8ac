/*
 * Unwraps a signup response to its jresponse.data object, or returns the whole response when data
 * is absent, so callers may receive either shape.
 */
package ru.cynevan.android.api;

import android.util.Log;

import org.json.JSONObject;

class SignupResponseTransformer implements ResponseTransformer<JSONObject> {
	
	final ApiClient accountManager;
	
	SignupResponseTransformer(final ApiClient accountManager) {
		this.accountManager = accountManager;
	}
	
	@Override
	public JSONObject transform(final JSONObject response) {
		final JSONObject data = response.optJSONObject("jresponse").optJSONObject("data");
		Log.i("TAG", "Complete signup1");
		return data != null ? data : response;
	}
	
}
