/*
 * Turns a coupons server response into Promocode rows: transform reads jresponse.data.coupons,
 * builds one Promocode per coupon, saves the batch through PromocodeDao.saveAll and then reports
 * success to the optional ApiCallback. When data or the coupons array is absent, it instead
 * reports the general error string, resolved through the ApiClient's context. In every branch
 * onFinish follows the success or error call. The thread runs at background priority until the
 * end, and the response object is returned unchanged.
 */
package ru.cynevan.android.api;

import android.os.Process;
import android.text.TextUtils;

import com.android.volley.VolleyError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.cynevan.android.db.dao.PromocodeDao;
import ru.cynevan.android.db.model.Promocode;

class CouponsResponseParser implements ResponseTransformer<JSONObject> {

    /**
     * Used only to resolve the general error message through its context field.
     */
    final ApiClient  context;
    final ApiCallback listener;

    CouponsResponseParser(ApiClient context, ApiCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public JSONObject transform(JSONObject response) {
        Process.setThreadPriority(Process.myTid(),
                Process.THREAD_PRIORITY_BACKGROUND);
        JSONObject jresponse = response.optJSONObject("jresponse");
        JSONObject data = jresponse.optJSONObject("data");
        if (data != null) {
            JSONArray coupons = data.optJSONArray("coupons");
            if (coupons != null) {
                ArrayList<Promocode> promos = new ArrayList<>();
                // Built once per response and used only on this thread; parsed times are stored as
                // epoch milliseconds.
                final SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
                for (int i = 0; i < coupons.length(); i++) {
                    JSONObject coupon = coupons.optJSONObject(i);
                    Promocode promo = new Promocode();
                    promo.putInt("_id", coupon.optInt("id"));
                    promo.putInt("club", coupon.optInt("club"));
                    StringBuilder builder = new StringBuilder();
                    // The delimiter starts empty and becomes a comma after the first code, so
                    // codes ["A1","B2","C3"] are stored as "A1,B2,C3" and an empty array gives an
                    // empty string.
                    String delim = new String();
                    JSONArray codes = coupon.optJSONArray("codes");
                    for (int codeIndex = 0; codeIndex < codes.length(); codeIndex++) {
                        builder.append(delim).append(codes.optString(codeIndex));
                        if (TextUtils.isEmpty(delim)) {
                            delim = ",";
                        }
                    }
                    promo.putString("code", builder.toString());
                    promo.putString("acceptcode", coupon.optString("acceptcode"));
                    promo.putString("text", coupon.optString("text"));
                    promo.putString("picture", coupon.optString("pict"));
                    promo.putBoolean("is_active", coupon.optBoolean("active"));
                    // optString returns an empty string when "used" is missing, so a coupon that
                    // was never activated gets no activate_date. A value the pattern cannot parse
                    // is only logged, and the coupon is still saved without it.
                    String activateDate = coupon.optString("used");
                    if (!TextUtils.isEmpty(activateDate)) {
                        try {
                            promo.putLong("activate_date",
                                    sdf.parse(activateDate).getTime());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    promos.add(promo);
                }
                // The DAO receives every coupon in one call, before any listener hears of success.
                PromocodeDao.saveAll(promos);
                if (listener != null) {
                    listener.onSuccess(response);
                    listener.onFinish();
                }
            } else {
                if (listener != null) {
                    listener.onError(new VolleyError(context.context
                            .getString(ServerError.GENERAL_ERROR.getMessageRes())));
                    listener.onFinish();
                }
            }
        } else {
            if (listener != null) {
                listener.onError(new VolleyError(
                        context.context.getString(ServerError.GENERAL_ERROR
                                .getMessageRes())));
                listener.onFinish();
            }
        }
        Process.setThreadPriority(Process.myTid(),
                Process.THREAD_PRIORITY_DEFAULT);
        return response;
    }
}
