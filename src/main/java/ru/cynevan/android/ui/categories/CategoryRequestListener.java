/*
 * Callback for the category request. onSuccess and onError record the outcome in error. Unless the
 * activity is finishing, onFinish either shows the error through showRequestError or posts
 * CategoryRefreshRunnable to the UI thread.
 */
package ru.cynevan.android.ui.categories;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.api.ApiCallback;

class CategoryRequestListener implements ApiCallback<JSONObject> {
	final CategoryListActivity activity;
	private VolleyError error;

	CategoryRequestListener(CategoryListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(JSONObject response) {
		// Clearing the field matters because this listener is reused across refreshes.
		error = null;
	}

	@Override
	public void onError(VolleyError e) {
		error = e;
	}

	@Override
	public void onFinish() {
		if (!activity.isFinishing()) {
			if (error != null) {
				activity.showRequestError(error);
			} else {
				activity.runOnUiThread(new CategoryRefreshRunnable(this));
			}
		}
	}
}
