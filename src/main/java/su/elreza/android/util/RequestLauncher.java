/*
 * Adapts a ConnectionCallback to a LoadCallback, so the caller gets onSuccess or onFailure from
 * one synchronous check; no request is sent here.
 */
package su.elreza.android.util;

import android.content.Context;

public class RequestLauncher {

    /**
     * onSuccess when connected, otherwise onFailure (see NetworkUtils.checkConnection).
     */
    public static void launch(Context context, final LoadCallback callback) {
        NetworkUtils.checkConnection(context, new ConnectionCallback() {
            @Override
            public void onConnected() {
                callback.onSuccess();
            }

            @Override
            public void onConnectionFailed() {
                callback.onFailure();
            }
        });
    }
}
