package ru.cynevan.android.api;

import org.json.JSONObject;

/**
 * Hands the response to EventSyncRunnable on the client executor; transform returns null.
 */
class DeferredRequest implements ResponseTransformer<JSONObject> {

	final ApiClient context;
	final ApiCallback listener;

	DeferredRequest(ApiClient aContext, ApiCallback aListener) {
		context = aContext;
		listener = aListener;
	}

	@Override
	public JSONObject transform(JSONObject aResponse) {
		context.executor.execute(new EventSyncRunnable(this, aResponse));
		return null;
	}
}
