/*
 * Runs on the UI thread after the billboard API call ends. It hides the list's progress overlay,
 * restarts loader 624559 with the list activity as callbacks, and calls forceLoad on the new
 * loader so it queries again.
 */
package ru.cynevan.android.ui.main.billboard;

import android.database.Cursor;
import android.support.v4.content.Loader;

class LoaderRestartTask implements Runnable {

    final BillboardLoadCallback callback;

    LoaderRestartTask(BillboardLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.hideProgress();
        final Loader<Cursor> loader = callback.activity.getSupportLoaderManager().restartLoader(624559,
                null,
                callback.activity);
        loader.forceLoad();
    }
}
