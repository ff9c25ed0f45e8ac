/*
 * Reports the result of a billboard load started by SchedulingBillboardGetDataWork. onSuccess and
 * onError record the outcome, and onFinish posts a local billboard_update broadcast when no error
 * was recorded.
 */
package ru.cynevan.android.utils.scheduling_works;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.api.ApiCallback;

class BillboardUpdateCallback implements ApiCallback<JSONObject> {

    final SchedulingBillboardGetDataWork work;
    final Context context;

    /**
     * Starts false, so onFinish also broadcasts if neither onSuccess nor onError ran before it.
     */
    private boolean hasError;

    BillboardUpdateCallback(SchedulingBillboardGetDataWork work, Context context) {
        this.work = work;
        this.context = context;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(JSONObject response) {
        this.hasError = false;
    }

    @Override
    public void onError(VolleyError error) {
        this.hasError = true;
    }

    @Override
    public void onFinish() {
        // Notify local listeners only after a successful update
        if (!hasError) {
            // Listeners must register for the action billboard_update with LocalBroadcastManager
            // to receive this.
            Intent intent = new Intent("billboard_update");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
