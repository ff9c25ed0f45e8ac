/*
 * Handles the server's answer to an operation on the one Promocode held from construction. An
 * errcode of 0 removes the promo locally and reports success. Any other errcode reports the
 * server's errdescr text as an error, and errcode 11 also removes the promo. A response without
 * jresponse reports the general error message, and onFinish follows the outcome callback whenever
 * a listener is present.
 */
package ru.cynevan.android.api;

import android.os.Process;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.db.dao.PromocodeDao;
import ru.cynevan.android.db.model.Promocode;

class PromocodeResponseParser implements ResponseTransformer<JSONObject> {

    final ApiClient  context;
    final Promocode  promocode;
    final ApiCallback listener;

    PromocodeResponseParser(ApiClient context, Promocode promocode,
                            ApiCallback listener) {
        this.context = context;
        this.promocode = promocode;
        this.listener = listener;
    }

    @Override
    public JSONObject transform(JSONObject response) {
        Process.setThreadPriority(Process.myTid(),
                Process.THREAD_PRIORITY_BACKGROUND);
        JSONObject jresponse = response.optJSONObject("jresponse");
        if (jresponse != null) {
            // optInt yields 0 when errcode is absent, so a jresponse with no errcode is treated as
            // success and deletes the promo.
            int errcode = jresponse.optInt("errcode");
            if (errcode == 0) {
                PromocodeDao.deleteByPromo(promocode);
                if (listener != null) {
                    listener.onSuccess(response);
                    listener.onFinish();
                }
            } else {
                if (errcode == 11) {
                    PromocodeDao.deleteByPromo(promocode);
                }
                if (listener != null) {
                    listener.onError(new VolleyError(jresponse
                            .optString("errdescr")));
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
