/*
 * Background job that turns the clubs array in jresponse.data into Club and ClubSlide rows and
 * swaps them into the database in one transaction. ClubListResponseHandler queues it with the
 * measured request time, and the handler's startTime, clubIds and callback are read through owner.
 * With clubIds set, only those clubs and their slides are deleted before the save. Otherwise
 * deleteNotInUser runs with the current user id on both tables, and after success the time is
 * stored as club_list_time in the "repeatable_request" preferences. Stage timings are logged in
 * whole seconds.
 */
package ru.cynevan.android.api;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.db.dao.ClubDao;
import ru.cynevan.android.db.dao.ClubSlideDao;
import ru.cynevan.android.db.model.Club;
import ru.cynevan.android.db.model.ClubSlide;

import su.elreza.android.orm.DatabaseManager;

class ClubListParser implements Runnable {
	
	final ClubListResponseHandler owner;
	final JSONObject response;
	final long requestTime;
	
	ClubListParser(final ClubListResponseHandler owner, final JSONObject response, final long requestTime) {
		this.owner = owner;
		this.response = response;
		this.requestTime = requestTime;
	}
	
	public void run() {
		final JSONObject data = response.optJSONObject("jresponse").optJSONObject("data");
		
		if (data != null) {
			final JSONArray clubs = data.optJSONArray("clubs");
			
			if (clubs != null) {
				// Read once before the loop, so every row in this batch uses the same user id.
				final int userId = AccountManager.getInstance().getUserId();
				
				final List<Club> clubsList = new ArrayList<Club>();
				final List<ClubSlide> slidesList = new ArrayList<ClubSlide>();
				
				for (int i = 0; i < clubs.length(); i++) {
					final JSONObject clubJson = clubs.optJSONObject(i);
					
					final Club club = new Club();
					final int club_id = clubJson.optInt("id");
					club.putInt("_id", club_id);
					String disp_name = clubJson.optString("dispname");
					// Only the first character is upper-cased, e.g. "coffee house" becomes "Coffee
					// house"; an empty name leaves dispname unset.
					if (!TextUtils.isEmpty(disp_name)) {
						char c[] = disp_name.toCharArray();
						c[0] = Character.toUpperCase(c[0]);
						disp_name = String.valueOf(c);
						club.putString("dispname", disp_name);
					}
					club.putString("logo", clubJson.optString("logo"));
					club.putString("barcodetype", clubJson.optString("barcodetype"));
					club.putString("wizard_flow", clubJson.optString("wizard_flow"));
					club.putString("www", clubJson.optString("www"));
					club.putString("email", clubJson.optString("email")== null ?  "" : clubJson.optString("email"));
					// An empty or missing type is stored as "unknown".
					club.putString("club_type", clubJson.optString("type").isEmpty()? "unknown" : clubJson.optString("type"));
					club.putString("wizard_flow", clubJson.optString("wizard_flow"));
					club.putString("card_kind", clubJson.optString("card_kind"));
					club.putString("details", clubJson.optString("details"));
					club.putString("categories", clubJson.optString("category"));
					
					final JSONArray slides = clubJson.optJSONArray("slides");
					// The null check in the loop condition lets a club without slides add none;
					// each slide is tied to its club through club_id.
					for (int j = 0; slides != null && j < slides.length(); j++) {
						final JSONObject slideJson = slides.optJSONObject(j);
						
						final ClubSlide slide = new ClubSlide();
						slide.putInt("club_id", club_id);
						slide.putString("image_link", slideJson.optString("link"));
						slide.putString("description", slideJson.optString("description"));
						
						slidesList.add(slide);
					}
					
					// Mark the interests list for refresh when the server timestamp is newer than
					// the one stored with the club
					final Club stored = ClubDao.getById(club_id);
					// The stored timestamp is copied first, so the new row keeps the old value
					// unless the server's value proves later.
					club.put("interest_updated", stored != null ? stored.get("interest_updated") : null);
				    if(club.get("interest_updated") != null){
						// Month names are parsed in English whatever the device locale; hh reads a
						// 12-hour clock.
						SimpleDateFormat  format = new SimpleDateFormat("dd MMM yyyy hh:mm:ss z"); 
				        format.setDateFormatSymbols(DateFormatSymbols.getInstance(Locale.ENGLISH));
						try{
							Date current = format.parse(club.get("interest_updated").toString());
							Date srv = format.parse(clubJson.optString("interest_updated").toString());
						if (current.getTime() < srv.getTime()){
							club.putString("interest_updated", clubJson.optString("interest_updated"));
					        club.putBoolean("is_update_inters_list", true);
						} else {
							club.putBoolean("is_update_inters_list", false);
						}
						}catch(Exception e) {
							club.putBoolean("is_update_inters_list", false);
						}
					} else {
					   // No stored timestamp, as for a club not yet in the database, takes the
					   // server's value and always flags a refresh.
					   club.putString("interest_updated", clubJson.optString("interest_updated"));
				       club.putBoolean("is_update_inters_list", true);
					}
					
					clubsList.add(club);
				}
				
				// Time since the response arrived: e.g. a request of 1200 ms and a current time
				// 1500 ms after startTime give 300 ms, which logs as 0 because of the integer
				// division by 1000.
				final long parseDataTime = System.currentTimeMillis() - owner.startTime - requestTime;
				Log.d("prof", "Props Parse data time: "
						+ (parseDataTime / 1000));
				final SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
				// The deletes and saves commit together, so readers never see the table half
				// replaced.
				db.beginTransaction();
				if(this.owner.clubIds != null){
					// Each id is cast to Integer, so clubIds must hold only Integer values.
					for (final Object id : this.owner.clubIds) {
						ClubDao.deleteById((Integer)id);
						ClubSlideDao.deleteByClub((Integer)id);
			    	}
				} else {
					ClubDao.deleteNotInUser(userId);
					ClubSlideDao.deleteNotInUser(userId);
				}
				ClubDao.saveAll(clubsList);
				ClubSlideDao.saveAll(slidesList);
				db.setTransactionSuccessful();
				db.endTransaction();
			
				// Subtracting the request and parse times from the total leaves only the time
				// spent writing to the database.
				final long writingTime = System.currentTimeMillis()
						- (owner.startTime + parseDataTime + requestTime);
				Log.d("prof", "Props Writing time: " + (writingTime / 1000));
				
				if (this.owner.callback != null) {
					this.owner.callback.onSuccess(response);
					this.owner.callback.onFinish();
				}
				
				final long overallTime = System.currentTimeMillis()
						- this.owner.startTime;
				Log.d("prof", "Props Full time: " + (overallTime / 1000));
				// Only a full refresh records club_list_time; logout clears this preference file.
				if(this.owner.clubIds == null){
					owner.owner.context.getSharedPreferences("repeatable_request", Context.MODE_PRIVATE).edit()
						.putLong("club_list_time", System.currentTimeMillis()).commit();
				}
			} else {
				// Data without a clubs array reports the general server error, as does a response
				// with no data at all.
				if (this.owner.callback != null) {
					this.owner.callback.onError(new VolleyError(this.owner.owner.context.getString(ServerError.GENERAL_ERROR.getMessageRes())));
					this.owner.callback.onFinish();
				}
			}
		} else if (this.owner.callback != null) {
			this.owner.callback.onError(new VolleyError(this.owner.owner.context.getString(ServerError.GENERAL_ERROR.getMessageRes())));
			this.owner.callback.onFinish();
		}
	}
	
}
