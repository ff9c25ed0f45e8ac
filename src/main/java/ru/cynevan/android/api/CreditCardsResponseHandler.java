/*
 * Replaces all stored bank cards with the credit_cards array from jresponse.data and returns the
 * response unchanged. Each level of that path is null-checked, so a response missing any of them
 * leaves the stored cards alone, while an empty array deletes every card and saves none. The work
 * runs at background priority.
 */
package ru.cynevan.android.api;

import android.os.Process;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.cynevan.android.db.dao.BankCardDao;
import ru.cynevan.android.db.model.BankCard;

class CreditCardsResponseHandler implements ResponseTransformer<JSONObject> {
	
	final ApiClient accountManager;
	
	CreditCardsResponseHandler(final ApiClient accountManager) {
		this.accountManager = accountManager;
	}
	
	@Override
	public JSONObject transform(final JSONObject response) {
		android.os.Process.setThreadPriority(android.os.Process.myTid(),
				Process.THREAD_PRIORITY_BACKGROUND);
		
		final JSONObject jresponse = response.optJSONObject("jresponse");
		final JSONObject data = jresponse != null ? jresponse.optJSONObject("data") : null;
		final JSONArray cards = data != null ? data.optJSONArray("credit_cards") : null;
		if (cards != null) {
			BankCardDao.deleteAll();
			
			for (int i = 0; i < cards.length(); i++) {
				final BankCard card = new BankCard(cards.optJSONObject(i));
				BankCardDao.save(card);
			}
		}
		
		// Reached on every path, so the thread always returns to default priority.
		android.os.Process.setThreadPriority(android.os.Process.myTid(),
				Process.THREAD_PRIORITY_DEFAULT);
		
		return response;
	}
	
}
