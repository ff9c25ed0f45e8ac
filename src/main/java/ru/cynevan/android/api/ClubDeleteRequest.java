/*
 * Runs after the server confirms a club deletion: it deletes the local user-in-club row by its
 * _id, drops club_list_time from the repeatable_request preferences, and returns the response
 * unchanged.
 */
package ru.cynevan.android.api;

import android.content.Context;

import org.json.JSONObject;

import ru.cynevan.android.db.dao.UserInClubDao;
import ru.cynevan.android.db.model.UserInClub;

class ClubDeleteRequest implements ResponseTransformer<JSONObject> {
	
	final ApiClient context;
	final UserInClub club;

	ClubDeleteRequest(ApiClient aContext, UserInClub aClub) {
		context = aContext;
		club = aClub;
	}
	
	
	@Override
	public JSONObject transform(JSONObject aResponse) {
		UserInClubDao.deleteById(club.getInt("_id"));
		context.context.getSharedPreferences("repeatable_request", Context.MODE_PRIVATE)
			.edit().remove("club_list_time").commit();
		return aResponse;
	}
}
