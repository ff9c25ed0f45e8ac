/*
 * Merges profile fields from jresponse.data into the account's cached User, or into a new User
 * when none is cached. It then saves the record through UserDao and hands it to setUser, which
 * copies _id and login from it and saves the account. Fields absent from data keep their previous
 * values, except userpiccrc, which is written on every pass and becomes empty when missing.
 * Nothing happens when data or account is null.
 */
package ru.cynevan.android.api;

import android.os.Process;

import org.json.JSONObject;

import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.db.dao.UserDao;
import ru.cynevan.android.db.model.User;

import su.elreza.android.util.DateFormatter;

class UserProfileHandler implements ResponseTransformer<JSONObject> {
	
	final ApiClient accountManager;
	final AccountManager account;
	
	UserProfileHandler(final ApiClient accountManager, final AccountManager account) {
		this.accountManager = accountManager;
		this.account = account;
	}
	
	@Override
	public JSONObject transform(final JSONObject response) {
		final JSONObject data = response.optJSONObject("jresponse").optJSONObject("data");
		
		if (data != null) {
			android.os.Process.setThreadPriority(android.os.Process.myTid(),
					Process.THREAD_PRIORITY_BACKGROUND);
			if (account != null) {
				User user = account.getUser();
				if (user == null) {
					user = new User();
				}
				
				if (data.has("dispname")) {
					final String name = data.optString("dispname");
					user.putString("display_name", name);
					
					if (name != null) {
						// Splits on single spaces: "one two three" gives first, middle and last
						// name, words beyond the third are dropped, "one two" gives first and
						// last, and a single word fills both first and last.
						final String[] names = name.split(" ");
						if (names.length > 2) {
							user.putString("first_name", names[0]);
							user.putString("middle_name", names[1]);
							user.putString("last_name", names[2]);
						} else if (names.length == 2) {
							user.putString("first_name", names[0]);
							user.putString("last_name", names[1]);
						} else {
							user.putString("first_name", name);
							user.putString("last_name", name);
						}
					}
				}
				
				if (data.has("gender"))
					user.putBoolean("sex", data.optString("gender").equals("m"));
				
				if (data.has("birthday"))
					user.putLong("birthday",
							DateFormatter.parseDate("yyyy/MM/dd", data.optString("birthday")));
				
				if (data.has("phone"))
					user.putString("phone_number", data.optString("phone"));
				
				user.putString("userpiccrc", data.optString("userpiccrc"));
				
				// Priority goes back to default before the database save, so UserDao.save runs at
				// normal priority.
				android.os.Process.setThreadPriority(android.os.Process.myTid(),
						Process.THREAD_PRIORITY_DEFAULT);
				
				UserDao.save(user);
				
				if (account != null)
					account.setUser(user);
			}
		}
		
		return response;
	}
	
}
