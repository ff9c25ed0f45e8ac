/*
 * Records the outcome of the feedback request and hands it to the UI thread. onSuccess clears
 * lastError and onError stores it. onFinish then posts a FeedbackResultRunnable through the
 * fragment, which reads lastError only when it runs, so it reflects whichever of the two calls set
 * it last.
 */
package ru.cynevan.android.ui.club.feedback.form;

import android.util.Log;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.api.ApiCallback;

/**
 * FeedbackRequestCallback.java<br/>
 * {@link ApiCallback} implementation for {@link ru.cynevan.android.ui.club.feedback.form.FeedbackFragment}
 */
class FeedbackRequestCallback implements ApiCallback<JSONObject> {

    final FeedbackFragment fragment;

    VolleyError lastError;

    FeedbackRequestCallback(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        //NOP
    }

    @Override
    public void onSuccess(JSONObject result) {
        lastError = null;
    }

    @Override
    public void onError(VolleyError error) {
        Log.e("TAG", "Eror: " + error.getMessage());
        lastError = error;
    }

    @Override
    public void onFinish() {
        fragment.runOnUiThread(new FeedbackResultRunnable(this));
    }
}
