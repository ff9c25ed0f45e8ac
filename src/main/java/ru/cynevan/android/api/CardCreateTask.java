/*
 * Executor task that stores a user-in-club row for the signed-in user and the club passed to
 * CardCreateRequest, with credits starting at 0. The card number is taken from the server
 * response's cardnumber field rather than from user input. After saving it calls onSuccess and
 * then onFinish.
 */
package ru.cynevan.android.api;

import android.os.Process;

import org.json.JSONObject;

import ru.cynevan.android.db.dao.UserInClubDao;
import ru.cynevan.android.db.model.UserInClub;

class CardCreateTask implements Runnable {
	
	final CardCreateRequest parent;
	final JSONObject response;
	
	CardCreateTask(CardCreateRequest aParent, JSONObject aResponse) {
		parent = aParent;
		response = aResponse;
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.myTid(), Process.THREAD_PRIORITY_BACKGROUND);
		UserInClub model = new UserInClub();
		// Without an account, or with user id 0, nothing is stored and the listener is never
		// called.
		if (parent.user != null && parent.user.getUserId() != 0) {
			model.putInt("user_id", parent.user.getUserId());
			model.putInt("club_id", parent.clubId);
            model.putInt("credits", 0);
			model.putString("card_number", response.optString("cardnumber"));
			UserInClubDao.add(model);
			if (parent.listener != null) {
				parent.listener.onSuccess(response);
				parent.listener.onFinish();
			}
		}
	}

}
