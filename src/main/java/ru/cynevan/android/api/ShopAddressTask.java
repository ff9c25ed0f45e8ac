/*
 * Runs on the client executor and replaces all stored shop addresses of one club with the entries
 * in jresponse.data.clubs. Coordinates are stored as integer micro-degrees and a positive distance
 * is stored as text. The listener is then notified. A missing data object or clubs array reports a
 * general error, and the thread is set to background priority and back to default.
 */
package ru.cynevan.android.api;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.cynevan.android.db.dao.ShopAddressDao;
import ru.cynevan.android.db.model.ShopAddress;

class ShopAddressTask implements Runnable {

	final ShopAddressRequest parent;
	final JSONObject response;

	ShopAddressTask(ShopAddressRequest aParent, JSONObject aResponse) {
		parent = aParent;
		response = aResponse;
	}

	@Override
	public void run() {
		android.os.Process.setThreadPriority(android.os.Process.myTid(), android.os.Process.THREAD_PRIORITY_BACKGROUND);
		JSONObject data = response.optJSONObject("jresponse").optJSONObject("data");
		if (data != null) {
			JSONArray addresses = data.optJSONArray("clubs");
			if (addresses != null) {
				// Deleting the club's rows first means the club ends up with exactly this
				// response's addresses, or none for an empty array.
				ShopAddressDao.deleteByClub(parent.clubId);

				for (int i = 0; i < addresses.length(); ++i) {
					JSONObject address = addresses.optJSONObject(i);

					ShopAddress model = new ShopAddress();
					model.putInt("club_id", parent.clubId);
					model.putString("name", address.optString("dispname"));
					model.putString("address", address.optString("address"));
					model.putString("open_hours", address.optString("open"));
					model.putString("phones", address.optString("phones"));
					model.putString("details", address.optString("details"));

					// Degrees are scaled by one million and truncated toward zero, so 55.755826
					// becomes 55755826. A missing value is NaN, which the long cast turns into 0.
					long geolat = (long)(address.optDouble("latitude") * Math.pow(10, 6));
					long geolon = (long)(address.optDouble("longtitude") * Math.pow(10, 6));

					model.putLong("latitude", geolat);
					model.putLong("longtitude", geolon);

					if (address.has("distance")) {
						double d = address.optDouble("distance");
						if (d > 0) {
							// Truncated to two decimals, so 1.2378 becomes "1.23". A zero,
							// negative or missing (NaN) distance stores no distance column.
							d = (double) Math.floor(d * 100) / 100;
							model.putString("distance", String.valueOf(d));
						}
					}

					ShopAddressDao.add(model);
				}
				if (parent.listener != null) {
					parent.listener.onSuccess(response);
					parent.listener.onFinish();
				}
			} else {
				if (parent.listener != null) {
					parent.listener.onError(new com.android.volley.VolleyError(parent.context.context.getString(ServerError.GENERAL_ERROR.getMessageRes())));
					parent.listener.onFinish();
				}
			}
		} else {
			if (parent.listener != null) {
				parent.listener.onError(new com.android.volley.VolleyError(parent.context.context.getString(ServerError.GENERAL_ERROR.getMessageRes())));
				parent.listener.onFinish();
			}
		}
		// Reached on every path, so the executor thread returns to default priority.
		android.os.Process.setThreadPriority(android.os.Process.myTid(), android.os.Process.THREAD_PRIORITY_DEFAULT);
	}

}
