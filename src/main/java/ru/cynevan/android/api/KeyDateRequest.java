/*
 * Runs on the calling thread, not the executor: it reads the server-assigned event id from the
 * first element of jresponse.data.set, stores it on the given key date through KeyDateDao, and
 * notifies the listener. A missing data object or set array reports a general error. The response
 * is returned unchanged in every case.
 */
package ru.cynevan.android.api;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.cynevan.android.db.dao.KeyDateDao;
import ru.cynevan.android.db.model.KeyDate;

class KeyDateRequest implements ResponseTransformer<JSONObject> {

	final ApiClient context;
	final KeyDate date;
	final ApiCallback listener;

	KeyDateRequest(ApiClient context, KeyDate date, ApiCallback listener) {
		this.context = context;
		this.date = date;
		this.listener = listener;
	}

	@Override
	public JSONObject transform(JSONObject response) {
		// Priority is lowered only for the duration of this work and restored before returning.
		android.os.Process.setThreadPriority(android.os.Process.myTid(), android.os.Process.THREAD_PRIORITY_BACKGROUND);
		JSONObject rawData = response.optJSONObject("jresponse").optJSONObject("data");
		if (rawData != null) {
			JSONArray tmp = rawData.optJSONArray("set");
			if (tmp != null) {
				// Only the first element of set is read, and its id becomes server_event_id.
				JSONObject data = tmp.optJSONObject(0);
				date.putInt("server_event_id", data.optInt("id"));
				KeyDateDao.updateDate(date);
				if (listener != null) {
					listener.onSuccess(response);
					listener.onFinish();
				}
			} else {
				if (listener != null) {
					listener.onError(new com.android.volley.VolleyError(
					                context.context.getString(ServerError.GENERAL_ERROR.getMessageRes())));
					listener.onFinish();
				}
			}
		} else if (listener != null) {
			listener.onError(new com.android.volley.VolleyError(
			                context.context.getString(ServerError.GENERAL_ERROR.getMessageRes())));
			listener.onFinish();
		}
		android.os.Process.setThreadPriority(android.os.Process.myTid(), android.os.Process.THREAD_PRIORITY_DEFAULT);
		// The response is returned even after an error was reported to the listener.
		return response;
	}
}
