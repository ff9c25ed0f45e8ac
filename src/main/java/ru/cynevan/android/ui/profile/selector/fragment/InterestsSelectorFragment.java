/*
 * Lists the user's cards. Each resume sends a load request through the API manager. The rows come
 * from a BankCardLoader cursor shown through CardUsageAdapter. The save button sends
 * saveCreditCards with its own callback. A progress overlay can be shown and hidden around
 * requests. The retry action for error views re-sends the load.
 */
package ru.cynevan.android.ui.profile.selector.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import org.json.JSONObject;

import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.db.loader.BankCardLoader;
import ru.cynevan.android.ui.base.dialog.ProgressOverlay;

public class InterestsSelectorFragment extends KeyDateBaseFragment implements LoaderManager.LoaderCallbacks {
    private CardUsageAdapter adapter;
    private ProgressOverlay progressDialog;
    /**
     * Each request gets a long-lived callback object holding a back-reference to this fragment.
     */
    private ApiCallback<JSONObject> loadCallback = new CardLoadListener(this);
    ApiCallback<JSONObject> itemCallback = new CardLoaderListener(this);
    /**
     * Despite its name, this callback is the one passed to saveCreditCards in onSave.
     */
    private ApiCallback<JSONObject> deleteCallback = new CardSaveListener(this);

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        showCursor(loader, (Cursor) data);
    }

    @Override
    public void onResume() {
        super.onResume();

        reloadInterests();
    }

    @Override
    public View.OnClickListener onRepeatCreate() {
        return new RetryClickListener(this);
    }

    final void reloadInterests() {
        getApiManager().loadCreditCards(loadCallback);
    }

    @Override
    public void onDestroy() {
        // The adapter's cursor is closed here because it is owned by the adapter and not by the
        // loader callbacks.
        if (adapter != null && adapter.getCursor() != null) {
            adapter.getCursor().close();
        }
        super.onDestroy();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Returning null when logged out means no loader is created and nothing is shown.
        return getUserManager().isLoggedIn() ? new BankCardLoader(getActivity()) : null;
    }

    /**
     * The first cursor creates and attaches the adapter. Later cursors are swapped in with
     * changeCursor, which also closes the previous one.
     */
    public synchronized void showCursor(Loader<Cursor> loader, Cursor cursor) {
        if (cursor != null) {
            if (adapter == null) {
                adapter = new CardUsageAdapter(this, getActivity(), cursor);
                getListView().setAdapter(adapter);
            } else {
                adapter.changeCursor(cursor);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    protected void onSave() {
        getApiManager().saveCreditCards(deleteCallback);
    }

    public void showProgress() {
        // A new overlay is created only when none is showing, so repeated calls do not stack
        // overlays.
        if( progressDialog == null || !progressDialog.isShowing() ){
            progressDialog = new ProgressOverlay(getActivity());
            progressDialog.showWithScreenshot();
        }
    }

    public void hideProgress(){
        // The reference is cleared so the next showProgress creates a fresh overlay.
        if( progressDialog != null ){
            progressDialog.hide();
            progressDialog = null;
        }
    }
}
