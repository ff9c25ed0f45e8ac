/*
 * Runs on the UI thread after the card request ends. If the callback stored an error, its message
 * is shown in an OkDialogFragment and nothing else happens. Otherwise, when
 * ClubInterestsDao.queryNamed returns rows for the activity's club and the current user, every row
 * is marked checked and requestCompletion is called. When it returns no rows, addCard is sent
 * instead, with the club's "_id", four null arguments and the activity's loadListener.
 */
package ru.cynevan.android.ui.card.create;

import android.database.Cursor;

import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.api.ApiClient;
import ru.cynevan.android.db.dao.ClubInterestsDao;
import ru.cynevan.android.ui.base.dialog.OkDialogFragment;

class CreateCardTask implements Runnable {

	final CreateCardCallback parent;
	
	CreateCardTask(final CreateCardCallback parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		// pendingRequest holds the VolleyError from onError, and onSuccess clears it.
		if (parent.pendingRequest != null) {
			OkDialogFragment.newInstance(parent.pendingRequest.getMessage()).show(parent.activity.getSupportFragmentManager(), "error");
			return;
		}
		final Cursor checkedInterests = ClubInterestsDao.queryNamed(parent.activity.clubId,
				AccountManager.getInstance().getUserId());
		if (checkedInterests.getCount() > 0) {
			if (checkedInterests.moveToFirst()) {
				do {
					// The "_id" column index is looked up again for each row, and each row is
					// checked for the same club and user.
					ClubInterestsDao.setChecked(checkedInterests.getInt(checkedInterests.
							getColumnIndex("_id")),
							parent.activity.clubId, 
							AccountManager.getInstance().getUserId(), true);	
				} while (checkedInterests.moveToNext());
			}
			parent.activity.requestCompletion();
		} else {
			ApiClient.getInstance().addCard(parent.activity.club.getInt("_id"),
					null, null, null, null , parent.activity.loadListener);
		}
	}

}
