/*
 * Response transformer that returns the parsed JSON response unchanged, for requests that need no
 * post-processing.
 */
package ru.cynevan.android.api;

import org.json.JSONObject;

class IdentityParser implements ResponseTransformer<JSONObject> {
	
	final ApiClient context;

	IdentityParser(ApiClient aContext) {
		context = aContext;
	}

	@Override
	public JSONObject transform(JSONObject aResp) {
		return aResp;
	}

}
