/*
 * Runs on the client executor and converts each entry of jresponse.data.actions into a promo row
 * for the request's user. All rows are saved and the promo cache is trimmed inside one
 * transaction, and only then is the listener notified. A missing data object or actions array
 * gives a general-error VolleyError and onFinish. Existing promos are not cleared first, so rows
 * are saved alongside what is already stored.
 */
package ru.cynevan.android.api;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.cynevan.android.db.dao.ClubPromoDao;
import ru.cynevan.android.db.model.ClubPromo;
import su.elreza.android.orm.OrmHelper;

class PromoTask implements Runnable {
	
	final PromoRequest parent;
	final JSONObject response;
	
	PromoTask(PromoRequest aParent, JSONObject aResponse) {
		parent = aParent;
		response = aResponse;
	}

	@Override
	public void run() {
        JSONObject data = response.optJSONObject("jresponse").optJSONObject("data");
        if (data != null) {
            JSONArray promos = data.optJSONArray("actions");
            if (promos != null) {
            	List<ClubPromo> promoList = new ArrayList<ClubPromo>();
                for (int i = 0; i < promos.length(); ++i) {
                    JSONObject promo = promos.optJSONObject(i);

                    ClubPromo model = new ClubPromo();
                    // The server's action number is the row id, so the same action arriving again
                    // is saved over the same _id.
                    model.putInt("_id", promo.optInt("action"));
                    model.putInt("msgID", promo.optInt("msgID"));
                    model.putInt("club_id", promo.optInt("club"));
                    model.putInt("user_id", parent.userId);

                    model.putString("cardid", promo.optString("cardid"));
                    model.putString("name", promo.optString("title"));
                    model.putString("icon", promo.optString("pict"));
                    model.putString("discription", promo.optString("message"));
                    // The event date is the time of saving, not a value from the server.
                    model.putLong("date_event", System.currentTimeMillis());

                    promoList.add(model);
                }
                final SQLiteDatabase db = OrmHelper.getInstance().getWritableDatabase();
                db.beginTransaction();
                
                ClubPromoDao.saveAll(promoList);
                // Runs inside the same transaction as the saves, so it sees the promos just saved.
                ClubPromoDao.trimCache();
                
                db.setTransactionSuccessful();
	            db.endTransaction();
	            
                // Listeners are notified only after the transaction ends.
                if (parent.listener != null) {
                	parent.listener.onSuccess(response);
                    parent.listener.onFinish();
                }
            } else {
                if (parent.listener != null) {
                    parent.listener.onError(new com.android.volley.VolleyError(
                    		parent.context.context.getString(ServerError.GENERAL_ERROR.getMessageRes())));
                    parent.listener.onFinish();
                }
            }
        } else if (parent.listener != null) {
            parent.listener.onError(new com.android.volley.VolleyError(
            		parent.context.context.getString(ServerError.GENERAL_ERROR.getMessageRes())));
            parent.listener.onFinish();
        }
	}
}
