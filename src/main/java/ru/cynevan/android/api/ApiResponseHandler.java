/*
 * Volley success listener that still checks the body for a server error. ApiClient.buildError
 * inspects the JSON, with checkErrors passed through, and a non-null result goes to onError.
 * Otherwise the optional transformer runs and its return value goes to onSuccess, so a transformer
 * that returns null delivers null. onFinish follows in both cases.
 */
package ru.cynevan.android.api;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

class ApiResponseHandler implements Response.Listener<JSONObject> {
	
	final ApiClient accountManager;
	
	private boolean checkErrors;
	private ApiCallback callback;
	private ResponseTransformer transformer;
	
	public ApiResponseHandler(final ApiClient accountManager, final ApiCallback callback) {
		this(accountManager, callback, null, false);
	}
	
	public ApiResponseHandler(final ApiClient accountManager, final ApiCallback callback,
			final ResponseTransformer transformer) {
		this(accountManager, callback, transformer, false);
	}
	
	public ApiResponseHandler(final ApiClient accountManager, final ApiCallback callback,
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
			}
		} else {
			// The transformer runs only when a callback exists, so with a null callback its side
			// effects, such as database writes, do not happen either.
			if (transformer != null) {
				if (this.callback != null)
					this.callback.onSuccess(this.transformer.transform(response));
			} else if (this.callback != null) {
				this.callback.onSuccess(response);
			}
		}
		
		if (this.callback != null) {
			this.callback.onFinish();
		}
	}
	
}
