/*
 * Runs on the client executor with the card-list response and turns each entry of
 * jresponse.data.cards into a user-in-club row, the club's checked interest rows, and its club row
 * and slide rows. All parsed rows are written in one database transaction that first clears every
 * user-in-club and club-slide row. The task then notifies the listener and records the refresh
 * time in the repeatable_request preferences. Elapsed times are logged in whole seconds using both
 * its own startTime, which is the milliseconds CardListRequest measured until transform, and the
 * request's start time.
 */
package ru.cynevan.android.api;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.cynevan.android.db.dao.ClubDao;
import ru.cynevan.android.db.dao.ClubInterestsDao;
import ru.cynevan.android.db.dao.ClubSlideDao;
import ru.cynevan.android.db.dao.UserInClubDao;
import ru.cynevan.android.db.model.Club;
import ru.cynevan.android.db.model.ClubInterests;
import ru.cynevan.android.db.model.ClubSlide;
import ru.cynevan.android.db.model.UserInClub;
import su.elreza.android.orm.OrmHelper;

class CardListTask implements Runnable {
	
	final CardListRequest parent;
	final JSONObject response;
	final long startTime;
	
	CardListTask(CardListRequest aParent, JSONObject aResponse, long aStartTime) {
		parent = aParent;
		response = aResponse;
		startTime = aStartTime;
	}

	@Override
	public void run() {
 		JSONObject data = response.optJSONObject("jresponse").optJSONObject("data");
        if (data != null) {
        	JSONArray cards = data.optJSONArray("cards");
        	// When the cards array is missing, nothing is written, but the listener still gets
        	// onSuccess and card_list_time is still updated.
        	if (cards != null) {
        		List<ClubSlide> slideModelList = new ArrayList<ClubSlide>();
	        	List<Club> clubModelList = new ArrayList<Club>();
	        	List<UserInClub>  userInClubModelList = new ArrayList<UserInClub>();
	        	List<ClubInterests>  clubInterestsModelList = new ArrayList<ClubInterests>();
	
	            for (int i = 0; i < cards.length(); ++i) {
	                JSONObject card = cards.optJSONObject(i);
	                UserInClub userModel = new UserInClub();
	                userModel.putString("card_number", card.optString("cardnumber"));
	
	                // This check runs for each card, so without a signed-in user the first card
	                // ends the whole run: no writes, no callback, no timestamp. An empty cards
	                // array never reaches it and still clears the tables below.
	                if (parent.user != null && parent.user.getUserId() != 0) {
	                    userModel.putInt("user_id", parent.user.getUserId());
	                } else {
	                    return;
	                }
	
	                userModel.putInt("credits", card.optInt("points"));
	                userModel.putInt("club_id", card.optInt("club"));
	                userModel.putString("md5code", card.optString("cardfacecrc"));
	
	                userInClubModelList.add(userModel);
	
	                // The interests value is comma-separated. For example, "3, 7,," yields ids 3
	                // and 7 after trimming, and empty pieces are skipped. A non-numeric piece
	                // makes Integer.valueOf throw NumberFormatException, which nothing here
	                // catches.
	                String strInters = card.optString("interests");
	                String[] interestIdList = strInters.split(",");
	                for (int j = 0; j < interestIdList.length; ++j) {
	                    String s = interestIdList[j].trim();
	                    if (!TextUtils.isEmpty(s)) {
	                        int id = Integer.valueOf(s);
	                        // The card's club is the club of these interest rows.
	                        ClubInterests model = ClubInterestsDao.getById(id, parent.userId, card.optInt("club"));
	                        if (model != null) {
	                            model.putBoolean("checked", true);
	                        } else {
	                            model = new ClubInterests();
	                            model.putInt("_id", id);
	                            model.putInt("club_id", card.optInt("club"));
	                            // New interest rows take the user id passed to the request,
	                            // whereas card rows above take the account's current id.
	                            model.putInt("user_id", parent.userId);
	                            model.putBoolean("checked", true);
	                        }
	                        // Listed interests are saved as checked. Stored interests missing from
	                        // the string are not unchecked here.
	                        clubInterestsModelList.add(model);
	                    }
	                }
	
	                JSONObject clubdata = card.optJSONObject("clubdata");
	                if (clubdata != null) {
	                    // Loading the existing club keeps columns this loop doesn't set, including
	                    // the stored interest_updated value read below.
	                    Club model = ClubDao.getById(clubdata.optInt("id"));
	                    if (model == null) {
	                        model = new Club();
	                    }
	                    model.putInt("_id", clubdata.optInt("id"));
	                    model.put("www", clubdata.optString("www"));
	                    model.put("email", clubdata.optString("email") != null ? 
	                			clubdata.optString("email") : "");
	                    // An empty type is stored as "unknown".
	                    model.putString("club_type",
                            TextUtils.isEmpty(clubdata.optString("type")) ?
                                    "unknown" : clubdata.optString("type"));
	                    model.putString("wizard_flow", clubdata.optString("wizard_flow"));
	                    model.put("barcodetype", clubdata.optString("barcodetype"));
	                    model.put("logo", clubdata.optString("logo"));
	                    String name = clubdata.optString("dispname");
	                    if (!TextUtils.isEmpty(name))
	                        model.putString("dispname", Character.toUpperCase(name.charAt(0))+name.substring(1));
	                    model.putString("card_kind", clubdata.optString("card_kind"));
	
	                    // проверям версию справочника интересов для клуба
	                    if (model.get("interest_updated") != null) {
	                        // English month symbols let abbreviated month names parse whatever the
	                        // device locale is. Note that hh reads the hour on a 12-hour clock.
	                        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm:ss z");
	                        sdf.setDateFormatSymbols(DateFormatSymbols.getInstance(Locale.ENGLISH));
	
	                        try{
	                            Date updatedDateCurrent = sdf.parse(model.get("interest_updated").toString());
	                            Date updatedDateServer = sdf.parse(clubdata.optString("interest_updated").toString());
	
	                            // Only a strictly newer server date replaces the stored one and
	                            // flags the interest list for refresh. An equal or older date, or
	                            // any parse failure such as a missing server value, clears the
	                            // flag and keeps the stored date.
	                            if (updatedDateCurrent.getTime() < updatedDateServer.getTime()){
	                                model.putString("interest_updated", clubdata.optString("interest_updated"));
	                                model.putBoolean("is_update_inters_list", true);
	                            }else {
	                                model.putBoolean("is_update_inters_list", false);
	                            }
	                        }catch (Exception ex){
	                            model.putBoolean("is_update_inters_list", false);
	                        }
	                    }else {
	                        // A club with no stored date takes the server's date and is always
	                        // flagged for an interest refresh.
	                        model.putString("interest_updated", clubdata.optString("interest_updated"));
	                        model.putBoolean("is_update_inters_list", true);
	                    }
	
	
	                    model.putString("details", clubdata.optString("details"));
	                    model.putString("categories", clubdata.optString("category"));
	
	                    // Slides accumulate for every club. Old slide rows are removed all at once
	                    // by the table clear below, not per club.
	                    JSONArray slides = clubdata.optJSONArray("slides");
	                    for (int j = 0; slides != null && j < slides.length(); ++j) {
	                        JSONObject slide = slides.optJSONObject(j);
	                        ClubSlide slideModel = new ClubSlide();
	                        slideModel.putInt("club_id", clubdata.optInt("id"));
	                        slideModel.putString("image_link", slide.optString("link"));
	                        slideModel.putString("description", slide.optString("description"));
	                        slideModelList.add(slideModel);
	                    }
	                    clubModelList.add(model);
	                }
	            }
		
	            // Here startTime plus parent.startTime is the moment transform ran. For example,
	            // if transform ran 1500 ms after the request started and parsing ended 800 ms
	            // later, parseTime is 800 and the log shows 0 because of integer division by 1000.
	            long parseTime = System.currentTimeMillis() - (startTime + parent.startTime);
	            Log.d("prof", "List Parse data time: " + (parseTime/1000));
	            
	            final SQLiteDatabase db = OrmHelper.getInstance().getWritableDatabase();
	            // The clears and saves below run between begin and end on this one database, so a
	            // successful run commits them together.
	            db.beginTransaction();
	            
	            // User-in-club and slide tables are replaced wholesale, while club and interest
	            // rows are saved over existing ones without any clearing.
	            UserInClubDao.deleteAll();
	            ClubSlideDao.deleteAll();
	            
	            UserInClubDao.saveAll(userInClubModelList);
	            ClubInterestsDao.saveAll(clubInterestsModelList);
	            ClubDao.saveAll(clubModelList);
	            ClubSlideDao.saveAll(slideModelList);
	            
	            db.setTransactionSuccessful();
	            db.endTransaction();
	            // The subtracted sum is the moment parsing finished, so this logs only the
	            // database write time.
	            Log.d("prof", "List Writing time: " + ((System.currentTimeMillis() - (parseTime + parent.startTime + startTime))/1000) );
        	}
    		if (parent.listener != null) {
    			parent.listener.onSuccess(response);
                parent.listener.onFinish();
    		}
    		
            Log.d("prof", "List Full time: " + ((System.currentTimeMillis() - parent.startTime)/1000) );
    		// commit writes the refresh time synchronously before the task ends.
    		parent.context.context.getSharedPreferences("repeatable_request", Context.MODE_PRIVATE)
                                .edit().putLong("card_list_time", System.currentTimeMillis()).commit();
        }else {
            // A response without data becomes a general-error VolleyError followed by onFinish,
            // and card_list_time is not updated.
            if (parent.listener != null) {
                parent.listener.onError(new com.android.volley.VolleyError(
                		parent.context.context.getString(ServerError.GENERAL_ERROR.getMessageRes())));
                parent.listener.onFinish();
            }
        }
	}

}
