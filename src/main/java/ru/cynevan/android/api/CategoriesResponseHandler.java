/*
 * Queues a CategoriesParser on the ApiClient executor and returns null at once; the parser uses
 * this handler's callback to report the result later.
 */
package ru.cynevan.android.api;

import org.json.JSONObject;

class CategoriesResponseHandler implements ResponseTransformer<JSONObject> {
	
	final ApiClient accountManager;
	final ApiCallback callback;
	
	CategoriesResponseHandler(ApiClient accountManager, ApiCallback callback) {
		this.accountManager = accountManager;
		this.callback = callback;
	}
	
	@Override
	public JSONObject transform(final JSONObject response) {
		this.accountManager.executor.execute(new CategoriesParser(this, response));
		return null;
	}
	
}
