/*
 * Logs how long the club-list request took since startTime, then queues a ClubListParser on the
 * ApiClient executor and returns null. The parser reads startTime, clubIds and callback from this
 * handler and reports to the callback itself.
 */
package ru.cynevan.android.api;

import android.util.Log;

import java.util.List;

import org.json.JSONObject;

class ClubListResponseHandler implements ResponseTransformer<JSONObject> {
	
	final ApiClient owner;
	final long startTime;
	/**
	 * Null asks the parser for a full refresh; a list limits the delete to those club ids.
	 */
	final List clubIds;
	final ApiCallback callback;
	
	ClubListResponseHandler(final ApiClient owner, long startTime, final List clubIds, final ApiCallback callback) {
		this.owner = owner;
		this.startTime = startTime;
		this.clubIds = clubIds;
		this.callback = callback;
	}
	
	@Override
	public JSONObject transform(final JSONObject response) {
		final long time = System.currentTimeMillis() - this.startTime;
		Log.d("prof", "Props Request time: " + (time / 1000));
		this.owner.executor
		.execute(new ClubListParser(this, response, time));
		
		return null;
	}
	
}
