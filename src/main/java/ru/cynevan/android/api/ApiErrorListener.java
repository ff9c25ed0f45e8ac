/*
 * Turns a Volley failure into a message the user can read. It logs the original error, then passes
 * the callback a new VolleyError holding a localized string read through the ApiClient's context,
 * and finishes with onFinish.
 */
package ru.cynevan.android.api;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import ru.cynevan.android.R;

class ApiErrorListener implements Response.ErrorListener {
	
	final ApiClient accountManager;
	
	private ApiCallback callback;
	
	public ApiErrorListener(final ApiClient accountManager, final ApiCallback callback) {
		this.accountManager = accountManager;
		this.callback = callback;
	}
	
	@Override
	public void onErrorResponse(final VolleyError error) {
		Log.e("TAG", "Error: " + error.getMessage());
		error.printStackTrace();
		
		// With no callback the failure is only logged.
		if (this.callback != null) {
			// These error types map to the general server message; every other failure is shown as
			// an internet error.
			if (error instanceof com.android.volley.ParseError
					|| error instanceof com.android.volley.ServerError) {
				final int messageRes = ServerError.GENERAL_ERROR.getMessageRes();
				this.callback.onError(new VolleyError(this.accountManager.context
						.getString(messageRes)));
			} else {
				this.callback.onError(new VolleyError(
						accountManager.context.getString(R.string.toast_internet_error)));
			}
			this.callback.onFinish();
		}
	}
	
}
