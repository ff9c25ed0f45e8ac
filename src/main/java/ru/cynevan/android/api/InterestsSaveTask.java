/*
 * Runs on the client executor and merges a club's interest catalogue from jresponse.data.interests
 * into the user's interest rows. Each listed interest's title is written to an existing row or
 * used to insert a new one. Rows for the club that are not listed are then deleted, and the club's
 * is_update_inters_list flag is saved so a later refresh knows whether to fetch again. Missing
 * data or a missing interests array reports a general error. The thread runs at background
 * priority and is restored to default at the end.
 */
package ru.cynevan.android.api;

import android.os.Process;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.cynevan.android.db.dao.ClubDao;
import ru.cynevan.android.db.dao.ClubInterestsDao;
import ru.cynevan.android.db.model.ClubInterests;

class InterestsSaveTask implements Runnable {
	
	final ClubInterestsRequest parent;
	final JSONObject response;
	
	InterestsSaveTask(ClubInterestsRequest aParent, JSONObject aResponse) {
		parent = aParent;
		response = aResponse;
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.myTid(), Process.THREAD_PRIORITY_BACKGROUND);
		JSONObject data = response.optJSONObject("jresponse").optJSONObject("data");
        if (data != null) {
            JSONArray interests = data.optJSONArray("interests");
            if (interests != null) {
                // Collects every listed id as a string for the deleteNotIn call below.
                String[] interestIdList = new String[interests.length()];
                for (int i = 0; i < interests.length(); ++i) {
                    JSONObject interest = interests.optJSONObject(i);
                    interestIdList[i] = String.valueOf(interest.optInt("id"));

                    ClubInterests model = ClubInterestsDao.getById(interest.optInt("id"), parent.userId, parent.clubId);
                    if (model!=null) {
                        model.putString("name", interest.optString("title"));
                        // When checked is false, an existing row keeps whatever checked state it
                        // had; only new rows are explicitly set unchecked.
                        if (parent.checked) {
                            model.putBoolean("checked", true);
                        }
                        ClubInterestsDao.update(model);
                    } else {
                        ClubInterests newModel = new ClubInterests();
                        newModel.putInt("_id", interest.optInt("id"));
                        newModel.putString("name", interest.optString("title"));
                        newModel.putInt("club_id", parent.clubId);
                        newModel.putInt("user_id", parent.userId);
                        if (parent.checked) {
                            newModel.putBoolean("checked", true);
                        } else {
                            newModel.putBoolean("checked", false);
                        }
                        ClubInterestsDao.insert(newModel);
                    }

                }
                Log.i("TAG", "Count interest: " + interestIdList.length);
                // A non-empty list prunes the club's unlisted interests and clears the refresh
                // flag. An empty list deletes nothing and leaves the flag set, so the catalogue is
                // requested again later.
                if (interestIdList.length > 0) {

                    parent.club.putBoolean("is_update_inters_list", false);
                    ClubInterestsDao.deleteNotIn(interestIdList, parent.club.getInt("_id"));
                } else {
                    parent.club.putBoolean("is_update_inters_list", true);
                }

                // The club row is saved on both paths, so the flag change persists before
                // listeners are told.
                ClubDao.save(parent.club);
                if (parent.listener != null) {
                    parent.listener.onSuccess(response);
                    parent.listener.onFinish();
                }
            } else {
                // Even when the interests array is absent, the club is marked for refresh and
                // saved before the error is reported.
                parent.club.putBoolean("is_update_inters_list", true);
                ClubDao.save(parent.club);
                reportError();
            }
        } else {
            reportError();
        }
        Process.setThreadPriority(Process.myTid(), Process.THREAD_PRIORITY_DEFAULT);
	}

	/**
	 * Sends a VolleyError carrying the general-error message, followed by onFinish. It does
	 * nothing without a listener.
	 */
	private void reportError() {
		if (parent.listener != null) {
			parent.listener.onError(new com.android.volley.VolleyError(parent.context.context.getString(ServerError.GENERAL_ERROR.getMessageRes())));
			parent.listener.onFinish();
		}
	}

}
