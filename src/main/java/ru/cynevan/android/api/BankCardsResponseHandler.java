/*
 * Marks each bank card listed under jresponse.data.value as checked in BankCardDao and returns the
 * response unchanged. The thread drops to background priority only while the loop runs and then
 * goes back to default.
 */
package ru.cynevan.android.api;

import android.os.Process;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.cynevan.android.db.dao.BankCardDao;
import ru.cynevan.android.db.model.BankCard;

class BankCardsResponseHandler implements ResponseTransformer<JSONObject> {
	
	final ApiClient accountManager;
	
	BankCardsResponseHandler(final ApiClient accountManager) {
		this.accountManager = accountManager;
	}
	
	@Override
	public JSONObject transform(final JSONObject response) {
		final JSONObject data = response.optJSONObject("jresponse").optJSONObject("data");
		if (data != null && data.has("value")) {
			android.os.Process.setThreadPriority(android.os.Process.myTid(),
					Process.THREAD_PRIORITY_BACKGROUND);
			
			final JSONArray cards = data.optJSONArray("value");
			// Each element is wrapped in a BankCard only to read its _id; the other fields are not
			// saved.
			for (int i = 0; i < cards.length(); i++) {
				final BankCard card = new BankCard(cards.optJSONObject(i));
				BankCardDao.setChecked(card.getInt("_id"), true);
			}
			
			android.os.Process.setThreadPriority(android.os.Process.myTid(),
					Process.THREAD_PRIORITY_DEFAULT);
		}
		return response;
	}
	
}
