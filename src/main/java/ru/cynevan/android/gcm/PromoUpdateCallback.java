/*
 * Listens to one promo-action load started by the push receiver. Only a successful load sends the
 * local broadcast, and errors send nothing. onFinish is where the pending broadcast is released,
 * so the receiver's broadcast stays open until then.
 */
package ru.cynevan.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.BroadcastEvents;
import ru.cynevan.android.api.ApiCallback;

/**
 * Sends updatePromoAction once the pushed promo actions are stored, then ends the receiver's
 * broadcast.
 */
class PromoUpdateCallback implements ApiCallback<JSONObject> {

    /**
     * Application context from the receiver; it is still usable for the local broadcast after
     * onReceive has returned.
     */
    final Context context;
    /**
     * Obtained from goAsync; until finish is called, the system treats the broadcast as still
     * running.
     */
    final BroadcastReceiver.PendingResult pendingResult;

    PromoUpdateCallback(Context context, BroadcastReceiver.PendingResult pendingResult) {
        this.context = context;
        this.pendingResult = pendingResult;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(JSONObject response) {
        // The response is not read here; the broadcast carries no extras, so receivers must look
        // up the stored actions themselves.
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent(BroadcastEvents.updatePromoAction));
    }

    @Override
    public void onError(VolleyError error) {
    }

    @Override
    public void onFinish() {
        // Null when onReceive was called directly rather than for a broadcast.
        if (pendingResult != null) {
            pendingResult.finish();
        }
    }
}
