/*
 * Handles the billboard response by replacing every locally stored billboard message with the
 * entries in jresponse.data.billboard. Each stored message gets its club id, subject, body, posted
 * time in epoch milliseconds, and the link of its lowest-id slide. If any message names a club
 * missing from the local club table, the client is asked for those clubs' properties and the base
 * handler is not called. Otherwise, and whenever data or billboard is absent, the base handler
 * processes the response.
 */
package ru.cynevan.android.api;

import android.os.Process;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.cynevan.android.db.dao.BillboardMessageDao;
import ru.cynevan.android.db.dao.ClubDao;
import ru.cynevan.android.db.model.BillboardMessage;

class BillboardRequest extends ApiResponseHandler {

	final ApiClient context;
	/**
	 * Filled from the constructor's error-listener argument, not from the listener given to the
	 * base handler; it is what getClubProps receives.
	 */
	final ApiCallback listener;

	BillboardRequest(ApiClient aContext, ApiCallback aListener, ResponseTransformer<JSONObject> aParser, ApiCallback aErrorListener) {
		super(aContext, aListener, aParser);
		context = aContext;
		listener = aErrorListener;
	}

	@Override
	public void onResponse(JSONObject aResp) {
		// The response must carry a "jresponse" object; without a "data" object the base handler
		// reports it.
		JSONObject data = aResp.optJSONObject("jresponse").optJSONObject("data");
		if (data != null){
			Process.setThreadPriority(Process.myTid(), Process.THREAD_PRIORITY_BACKGROUND);

			JSONArray billboard = data.optJSONArray("billboard");
			if (billboard != null) {
				// Old messages are cleared before inserting, so the table ends up holding only
				// this response's messages.
				BillboardMessageDao.deleteAll();
				SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
				ArrayList<Integer> clubIDs = new ArrayList<Integer>();

				for (int i = 0; i < billboard.length(); ++i) {
					JSONObject msg = billboard.optJSONObject(i);
					BillboardMessage model = new BillboardMessage();

					int msgClubID = msg.optInt("club");
					model.putInt("club_id", msgClubID);
					// A club id is added once per message, so two messages from the same unknown
					// club put its id in the list twice.
					if(ClubDao.getById(msgClubID) == null ) {
						clubIDs.add(msgClubID);
					}

					model.putString("subject", msg.optString("subject"));
					model.putString("body", msg.optString("body"));

					Date posted = null;
					try {
						// An unparsable or missing posted value is only logged, and the message is
						// stored without a posted column.
						posted = fmt.parse(msg.optString("posted"));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					if (posted != null) {
						model.putLong("posted", posted.getTime());
					}

					if (msg.has("slides")) {
						JSONArray slides = msg.optJSONArray("slides");

						// keep the link of the slide with the smallest id
						int minID = Integer.MAX_VALUE;
						String minLink = new String();
						for (int j = 0; j < slides.length(); ++j) {
							JSONObject slide = slides.optJSONObject(j);
							// Example: slide ids 7, 3 and 5 keep the link of id 3; an empty slides
							// array stores an empty string.
							if (slide.optInt("id") < minID) {
								minID = slide.optInt("id");
								minLink = slide.optString("link");
							}
						}
						model.putString("slides", minLink);
					}

					BillboardMessageDao.insert(model);
				}

				// With unknown clubs, the follow-up club request replaces the base handler call.
				if (!clubIDs.isEmpty())
					context.getClubProps(listener, clubIDs);
				else
					super.onResponse(aResp);
			} else {
				super.onResponse(aResp);
			}
		} else {
			super.onResponse(aResp);
		}
		// Reached on every branch, so the thread leaves at default priority.
		Process.setThreadPriority(Process.myTid(), Process.THREAD_PRIORITY_DEFAULT);
	}
}
