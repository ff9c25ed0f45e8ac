package ru.cynevan.android.ui.card.create;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.api.ApiCallback;

class CreateCardCallback implements ApiCallback<JSONObject> {

	final BaseDemoCardActivity activity;
	
	VolleyError pendingRequest;
	
	CreateCardCallback(final BaseDemoCardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStart() {
		
	}

	@Override
	public void onSuccess(final JSONObject result) {
		this.pendingRequest = null;
	}

	@Override
	public void onError(VolleyError error) {
		pendingRequest = error;
	}

	@Override
	public void onFinish() {
		// Result handling always runs as a task on the UI thread once the request ends; a failure
		// is shown there.
		this.activity.runOnUiThread(new CreateCardTask(this));
	}

}
