/*
 * Flags each interest listed under jresponse.data.interests as checked in InterestsDao and returns
 * the response unchanged. Only the _id of each element is used; the other fields are not written.
 * Priority is lowered to background only for the loop.
 */
package ru.cynevan.android.api;

import android.os.Process;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.cynevan.android.db.dao.InterestsDao;
import ru.cynevan.android.db.model.Interests;

class InterestsCacheHandler implements ResponseTransformer<JSONObject> {
	
	final ApiClient accountManager;
	
	InterestsCacheHandler(final ApiClient accountManager) {
		this.accountManager = accountManager;
	}
	
	@Override
	public JSONObject transform(final JSONObject response) {
		final JSONObject data = response.optJSONObject("jresponse").optJSONObject("data");
		if (data != null && data.has("interests")) {
			android.os.Process.setThreadPriority(android.os.Process.myTid(),
					Process.THREAD_PRIORITY_BACKGROUND);
			
			final JSONArray interests = data.optJSONArray("interests");
			for (int i = 0; i < interests.length(); i++) {
				final Interests interest = new Interests(interests.optJSONObject(i));
				InterestsDao.setChecked(interest.getInt("_id"), true);
			}
			
			android.os.Process.setThreadPriority(android.os.Process.myTid(),
					Process.THREAD_PRIORITY_DEFAULT);
		}
		return response;
	}
	
}
