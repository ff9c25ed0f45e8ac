/*
 * Adapts a ConnectionCallback to a TaskCallback, so one synchronous check decides whether execute
 * or onError runs on the caller's thread.
 */
package su.elreza.android.util;

import android.content.Context;

public class TaskRunner {

    /**
     * execute when connected, otherwise onError (see NetworkUtils.checkConnection).
     */
    public static void run(Context context, final TaskCallback task) {
        NetworkUtils.checkConnection(context, new ConnectionCallback() {
            @Override
            public void onConnected() {
                task.execute();
            }

            @Override
            public void onConnectionFailed() {
                task.onError();
            }
        });
    }
}
