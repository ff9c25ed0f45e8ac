/*
 * Like ApiResponseHandler, but a set transformer takes over the success path. Its return value is
 * dropped, and neither onSuccess nor onFinish is called here. The transformer, or the work it
 * queues, must report to the callback itself, as the parsers started by CategoriesResponseHandler
 * and ClubListResponseHandler do.
 */
package ru.cynevan.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

class ApiResponseListener implements Response.Listener<JSONObject> {
	
	final ApiClient accountManager;
	
	private boolean checkErrors;
	private ApiCallback callback;
	private ResponseTransformer transformer;
	
	public ApiResponseListener(final ApiClient accountManager, final ApiCallback callback,
			final ResponseTransformer transformer) {
		this(accountManager, callback, transformer, false);
	}
	
	public ApiResponseListener(final ApiClient accountManager, final ApiCallback callback,
			final ResponseTransformer transformer, boolean checkErrors) {
		this.accountManager = accountManager;
		this.callback = callback;
		this.transformer = transformer;
		this.checkErrors = checkErrors;
	}
	
	@Override
	public void onResponse(final JSONObject response) {
		final VolleyError error = accountManager.buildError(response, checkErrors);
		if (error != null) {
			if (this.callback != null) {
				this.callback.onError(error);
				this.callback.onFinish();
			}
		} else {
			if (transformer != null) {
				// Runs even when there is no callback, unlike in ApiResponseHandler.
				this.transformer.transform(response);
			} else if (this.callback != null) {
				this.callback.onSuccess(response);
				this.callback.onFinish();
			}
		}
	}
	
}
