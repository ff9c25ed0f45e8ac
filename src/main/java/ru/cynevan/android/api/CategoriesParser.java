/*
 * Background job that replaces the cached categories with the categories array from jresponse.data
 * and then reports to the callback held by its CategoriesResponseHandler. It runs on the ApiClient
 * executor, so onSuccess or onError, and then onFinish, arrive on that worker thread rather than
 * on the thread that delivered the response.
 */
package ru.cynevan.android.api;

import android.os.Process;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.cynevan.android.db.dao.CategoryDao;
import ru.cynevan.android.db.model.Category;

class CategoriesParser implements Runnable {
	
	final CategoriesResponseHandler owner;
	final JSONObject response;
	
	CategoriesParser(final CategoriesResponseHandler owner, final JSONObject response) {
		this.owner = owner;
		this.response = response;
	}
	
	public void run() {
		android.os.Process.setThreadPriority(android.os.Process.myTid(), Process.THREAD_PRIORITY_BACKGROUND);
		
		final JSONObject data = response.optJSONObject("jresponse").optJSONObject("data");
		if (data != null) {
			final JSONArray categories = data.optJSONArray("categories");
			if (categories != null) {
				// All rows are deleted before saving, so an empty array leaves the category table
				// empty.
				CategoryDao.deleteAll();
				
				final List<Category> records = new ArrayList<Category>();
				for (int i = 0; i < categories.length(); i++) {
					final JSONObject json = categories.optJSONObject(i);
					records.add(new Category(json));
				}
				CategoryDao.saveAll(records);
				
				// The callback receives the raw response, not the parsed records.
				if (owner.callback != null) {
					owner.callback.onSuccess(response);
					owner.callback.onFinish();
				}
			} else {
				// A missing categories array and a missing data object both produce the general
				// server error message.
				if (owner.callback != null) {
					owner.callback.onError(new VolleyError(
							owner.accountManager.context.getString(ServerError.GENERAL_ERROR.getMessageRes())));
					owner.callback.onFinish();
				}
			}
		} else if (owner.callback != null) {
			owner.callback.onError(new VolleyError(
					owner.accountManager.context.getString(ServerError.GENERAL_ERROR.getMessageRes())));
			owner.callback.onFinish();
		}
		// Priority is reset at the end because the executor may reuse this thread for later tasks.
		android.os.Process.setThreadPriority(android.os.Process.myTid(), Process.THREAD_PRIORITY_DEFAULT);
	}
}
