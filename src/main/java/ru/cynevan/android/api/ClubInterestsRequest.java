package ru.cynevan.android.api;

import org.json.JSONObject;

import ru.cynevan.android.db.model.Club;

/**
 * Hands saving of one club's interest list to the client executor; transform returns null and the task
 * reports to the listener itself.
 */
class ClubInterestsRequest implements ResponseTransformer<JSONObject> {

	final ApiClient context;
	final int userId;
	final int clubId;
	final boolean checked;
	final Club club;
	final ApiCallback listener;
	
	ClubInterestsRequest(ApiClient aContext, int aUserId, int aClubId, boolean aChecked, Club aClub, ApiCallback aListener) {
		context = aContext;
		userId = aUserId;
		clubId = aClubId;
		checked = aChecked;
		club = aClub;
		listener = aListener;
	}
	
	@Override
	public JSONObject transform(JSONObject aResponse) {
		context.executor.execute(new InterestsSaveTask(this, aResponse));
		return null;
	}
}
