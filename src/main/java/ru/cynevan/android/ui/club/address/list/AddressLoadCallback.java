package ru.cynevan.android.ui.club.address.list;

import android.database.Cursor;
import android.support.v4.content.Loader;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.api.ApiCallback;

/**
 * Records the outcome of the address request. The UI reaction happens in AddressRefreshRunnable on
 * the UI thread.
 */
class AddressLoadCallback implements ApiCallback<JSONObject> {

    final AddressListFragment fragment;
    VolleyError error;

    AddressLoadCallback(AddressListFragment addressListFragment) {
        fragment = addressListFragment;
    }

    @Override
    public void onStart() {
        // Starts the local loader when the request starts, so stored addresses show while the
        // network call runs. A signed-out user gets no loader.
        Loader<Cursor> loader = fragment.getLoaderManager().restartLoader(0, null, fragment);
        if (loader != null) {
            loader.forceLoad();
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Clearing the error makes the refresh reload the list.
        error = null;
    }

    @Override
    public void onError(VolleyError error) {
        fragment.activeConnectionListener(true);
        this.error = error;
    }

    @Override
    public void onFinish() {
        fragment.runOnUiThread(new AddressRefreshRunnable(this));
    }
}
