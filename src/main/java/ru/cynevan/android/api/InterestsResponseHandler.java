/*
 * Saves every interest record from jresponse.data.interests through InterestsDao and returns the
 * response unchanged. Unlike InterestsCacheHandler, it stores full records and sets no checked
 * flag, and it deletes nothing, so interests absent from the response remain stored.
 */
package ru.cynevan.android.api;

import android.os.Process;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.cynevan.android.db.dao.InterestsDao;
import ru.cynevan.android.db.model.Interests;

class InterestsResponseHandler implements ResponseTransformer<JSONObject> {
	
	final ApiClient accountManager;
	
	InterestsResponseHandler(final ApiClient accountManager) {
		this.accountManager = accountManager;
	}
	
	@Override
	public JSONObject transform(final JSONObject response) {
		final JSONObject data = response.optJSONObject("jresponse").optJSONObject("data");
		if (data != null && data.has("interests")) {
			android.os.Process.setThreadPriority(android.os.Process.myTid(),
					Process.THREAD_PRIORITY_BACKGROUND);
			
			final JSONArray interests = data.optJSONArray("interests");
			for (int i = 0; i < interests.length(); i++)
				InterestsDao.save(new Interests(interests.optJSONObject(i)));
			
			android.os.Process.setThreadPriority(android.os.Process.myTid(),
					Process.THREAD_PRIORITY_DEFAULT);
		}
		return response;
	}
	
}
