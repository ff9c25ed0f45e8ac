/*
 * Callback for the club-interests request. onStart shows a wait dialog and reloads the cached
 * list. onSuccess and onError record the outcome in error, and onFinish hands off to
 * ThemesRequestFinishedRunnable on the UI thread. That runnable reads the field to choose between
 * reloading and showing the error view.
 */
package ru.cynevan.android.ui.card.create.wizard.themes.promos;

import android.database.Cursor;
import android.support.v4.content.Loader;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.R;
import ru.cynevan.android.api.ApiCallback;

class ThemesRequestListener implements ApiCallback<JSONObject> {
	final ThemesPromosFragment fragment;

	ThemesRequestListener(ThemesPromosFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Read by ThemesRequestFinishedRunnable after onFinish; it is cleared on success so a failure
	 * does not carry over to later requests.
	 */
	VolleyError error;

	@Override
	public void onStart() {
		fragment.showPleaseWait(R.string.app_name);

		// search fresh data in cache if exist; a signed-out user gets no loader
		Loader<Cursor> loader = fragment.getLoaderManager().restartLoader(1, null, fragment);
		if (loader != null) {
			loader.forceLoad();
		}
	}

	@Override
	public void onSuccess(JSONObject response) {
		error = null;
	}

	@Override
	public void onError(VolleyError e) {
		fragment.activeConnectionListener(true);

		error = e;
	}

	@Override
	public void onFinish() {
		fragment.runOnUiThread(new ThemesRequestFinishedRunnable(this));
	}
}
