/*
 * Answers one connectivity question synchronously through a callback, which RequestLauncher and
 * TaskRunner adapt to their own callback types.
 */
package su.elreza.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * Calls onConnected when the active network is connected, otherwise onConnectionFailed,
     * right away on the caller's thread.
     */
    public static void checkConnection(Context context, ConnectionCallback callback) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // With no active network, e.g. in airplane mode, the info is null. A network that is still
        // connecting also counts as failed.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            callback.onConnected();
        } else {
            callback.onConnectionFailed();
        }
    }
}
