package ru.cynevan.android.api;

import org.json.JSONObject;

/**
 * Hands storage of a club's promo actions to the client executor; transform returns null.
 */
class PromoRequest implements ResponseTransformer<JSONObject> {
	
	final ApiClient context;
	final int userId;
	final ApiCallback listener;

	PromoRequest(ApiClient aContext, int aUserId, ApiCallback aListener) {
		context = aContext;
		userId = aUserId;
		listener = aListener;
	}
	
	
	@Override
	public JSONObject transform(JSONObject aResponse) {
		context.executor.execute(new PromoTask(this, aResponse));
		return null;
	}
}
