/*
 * Adapts the util package's connectivity check to this package's LoadCallback. It sends no request
 * itself, and the chosen callback runs before request returns, on the caller's thread.
 */
package su.elreza.android.utils;

import android.content.Context;

import su.elreza.android.util.ConnectionCallback;
import su.elreza.android.util.NetworkUtils;

public class RequestLauncher {

    /**
     * requestInterests when connected, otherwise onNetworkChecked (see
     * NetworkUtils.checkConnection).
     */
    public static void request(Context context, final LoadCallback callback) {
        NetworkUtils.checkConnection(context, new ConnectionCallback() {
            @Override
            public void onConnected() {
                callback.requestInterests();
            }

            @Override
            public void onConnectionFailed() {
                callback.onNetworkChecked();
            }
        });
    }
}
