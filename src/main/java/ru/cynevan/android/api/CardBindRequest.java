package ru.cynevan.android.api;

import org.json.JSONObject;

import ru.cynevan.android.account.AccountManager;

/**
 * Binds a card number entered by the user to a club; saving runs on the client executor, so transform
 * returns null.
 */
class CardBindRequest implements ResponseTransformer<JSONObject> {
	
	final ApiClient context;
	final AccountManager user;
	final int clubId;
	final String cardNumber;
	final ApiCallback listener;

	CardBindRequest(ApiClient aContext, AccountManager aUser, int aClubId, String aCardNumber, ApiCallback aListener) {
		context = aContext;
		user = aUser;
		clubId = aClubId; 
		cardNumber = aCardNumber;
		listener = aListener;
	}
	
	
	@Override
	public JSONObject transform(JSONObject aResponse) {
		context.executor.execute(new CardBindTask(this, aResponse));
		return null;
	}
}
