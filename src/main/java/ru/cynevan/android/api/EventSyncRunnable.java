/*
 * Applies a server events response to local KeyDate rows on whatever thread runs it, reporting
 * through the listener and context of the DeferredRequest that created it. Each event is matched
 * by its server id: a known one only gets its title refreshed, while an unknown one becomes a new
 * confirmed KeyDate. Afterwards the listener gets onSuccess, or onError with the general error
 * message when data or events is missing, followed by onFinish in both cases.
 */
package ru.cynevan.android.api;

import android.os.Process;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.cynevan.android.db.dao.KeyDateDao;
import ru.cynevan.android.db.model.KeyDate;
import su.elreza.android.util.DateFormatter;

class EventSyncRunnable implements Runnable {

    /**
     * Supplies both the optional listener and the ApiClient whose context resolves error strings.
     */
    final DeferredRequest owner;
    final JSONObject     response;

    EventSyncRunnable(DeferredRequest req, JSONObject response) {
        this.owner = req;
        this.response = response;
    }

    @Override
    public void run() {
        // Parsing and database writes run at background priority, which is set back to default
        // once the response was handled.
        Process.setThreadPriority(Process.myTid(),
                Process.THREAD_PRIORITY_BACKGROUND);
        JSONObject jresponse = response.optJSONObject("jresponse");
        JSONObject data = jresponse.optJSONObject("data");
        if (data != null) {
            JSONArray events = data.optJSONArray("events");
            if (events != null) {
                for (int i = 0; i < events.length(); i++) {
                    JSONObject event = events.optJSONObject(i);
                    KeyDate date = KeyDateDao.getByServerEventId(event.optInt("id"));
                    // For an existing row only event_name changes; its stored date and category
                    // stay as they were, even if the server sends new ones.
                    if (date != null) {
                        date.putString("event_name", event.optString("title"));
                        KeyDateDao.updateDate(date);
                    } else {
                        date = new KeyDate();
                        date.putInt("server_event_id", event.optInt("id"));
                        // The server date text follows the yyyy/MM/dd pattern and is stored as the
                        // long returned by DateFormatter.
                        date.putLong("date",
                                DateFormatter.parseDate("yyyy/MM/dd",
                                        event.optString("date")));
                        // The server's type number is stored directly as the date category id.
                        date.putInt("date_category_id", event.optInt("type"));
                        date.putString("event_name", event.optString("title"));
                        date.putBoolean("confirmed", true);
                        KeyDateDao.add(date);
                    }
                }
                if (owner.listener != null) {
                    owner.listener.onSuccess(response);
                    owner.listener.onFinish();
                }
            } else {
                if (owner.listener != null) {
                    owner.listener.onError(new VolleyError(owner.context.context
                            .getString(ServerError.GENERAL_ERROR
                                    .getMessageRes())));
                    owner.listener.onFinish();
                }
            }
        } else {
            if (owner.listener != null) {
                owner.listener.onError(new VolleyError(owner.context.context
                        .getString(ServerError.GENERAL_ERROR
                                .getMessageRes())));
                owner.listener.onFinish();
            }
        }
        Process.setThreadPriority(Process.myTid(),
                Process.THREAD_PRIORITY_DEFAULT);
    }

}
