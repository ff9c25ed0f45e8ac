package ru.cynevan.android.api;

import org.json.JSONObject;

/**
 * Hands storage of one club's shop addresses to the client executor; transform returns null.
 */
class ShopAddressRequest implements ResponseTransformer<JSONObject> {
	
	final ApiClient context;
	final int clubId;
	final ApiCallback listener;

	ShopAddressRequest(ApiClient aContext, int aClubId, ApiCallback aListener) {
		context = aContext;
		clubId = aClubId;
		listener = aListener;
	}
	
	
	@Override
	public JSONObject transform(JSONObject aResponse) {
		context.executor.execute(new ShopAddressTask(this, aResponse));
		return null;
	}
}
