package ru.cynevan.android.api;

import android.util.Log;

import org.json.JSONObject;

import ru.cynevan.android.account.AccountManager;

/**
 * Logs time from request start to response in whole seconds, then stores cards on the executor;
 * unlike the sibling handlers, transform returns the response.
 */
class CardListRequest implements ResponseTransformer<JSONObject> {
	
	final ApiClient context;
	final long startTime;
	final AccountManager user;
	final int userId;
	final ApiCallback listener;

	CardListRequest(ApiClient aContext, long aStartTime, AccountManager aUser, int aUserId, ApiCallback aListener) {
		context = aContext;
		startTime = aStartTime;
		user = aUser;
		userId = aUserId; 
		listener = aListener;
	}
	
	
	@Override
	public JSONObject transform(JSONObject aResponse) {
		long parseTime = System.currentTimeMillis() - startTime;
		Log.d("prof", "List Request time: " + (parseTime/1000) );
		// The elapsed time is passed on and used by the task as its startTime.
		context.executor.execute(new CardListTask(this, aResponse, parseTime));
		return aResponse;
	}
}
