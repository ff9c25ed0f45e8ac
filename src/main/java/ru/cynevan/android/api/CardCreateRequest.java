/*
 * Handles the card-creation response by queuing a CardCreateTask with the raw response on the
 * client executor and returning null, so storage and listener callbacks run off the calling
 * thread.
 */
package ru.cynevan.android.api;

import org.json.JSONObject;

import ru.cynevan.android.account.AccountManager;

class CardCreateRequest implements ResponseTransformer<JSONObject> {
	
	final ApiClient context;
	final AccountManager user;
	final int clubId;
	final ApiCallback listener;

    CardCreateRequest(ApiClient aContext, AccountManager aUser, int aClubId, ApiCallback aListener) {
		context = aContext;
		user = aUser;
		clubId = aClubId; 
		listener = aListener;
	}
	
	
	@Override
	public JSONObject transform(JSONObject aResponse) {
		context.executor.execute(new CardCreateTask(this, aResponse));
		return null;
	}
}
