/*
 * Runs on the client executor and stores a user-in-club row that links the signed-in user to the
 * request's club and the entered card number, with credits starting at 0. After the row is added
 * it calls onSuccess and then onFinish on the listener.
 */
package ru.cynevan.android.api;

import android.os.Process;

import org.json.JSONObject;

import ru.cynevan.android.db.dao.UserInClubDao;
import ru.cynevan.android.db.model.UserInClub;

class CardBindTask implements Runnable {
	
	final CardBindRequest parent;
	final JSONObject response;
	
	CardBindTask(CardBindRequest aParent, JSONObject aResponse) {
		parent = aParent;
		response = aResponse;
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.myTid(), Process.THREAD_PRIORITY_BACKGROUND);
		UserInClub model = new UserInClub();
		// With no account or a user id of 0, nothing is stored and the listener gets no callback
		// at all.
		if (parent.user != null && parent.user.getUserId() != 0) {
			model.putInt("user_id", parent.user.getUserId());
			model.putInt("club_id", parent.clubId);
            model.putInt("credits", 0);
			model.putString("card_number", parent.cardNumber);
			UserInClubDao.add(model);
			if (parent.listener != null) {
				parent.listener.onSuccess(response);
				parent.listener.onFinish();
			}
		}
	}

}
