/*
 * Turns each incoming push into a promo-action load. The receiver hands the load a callback that
 * holds the application context and the pending broadcast result, and that callback ends the
 * broadcast later.
 */
package ru.cynevan.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ru.cynevan.android.api.ApiClient;

/**
 * Takes the GCM pushes (com.google.android.c2dm.intent.RECEIVE). A push means new promo actions:
 * they are loaded and stored, then PromoUpdateCallback tells the open club screen through the
 * updatePromoAction local broadcast. Enabled by the club list, disabled on logout.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // goAsync keeps the broadcast alive until the load has finished.
        ApiClient.getInstance().loadActions(
                new PromoUpdateCallback(context.getApplicationContext(), goAsync()));
    }
}
