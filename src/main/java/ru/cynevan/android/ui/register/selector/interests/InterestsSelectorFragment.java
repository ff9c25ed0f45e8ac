/*
 * Interests selection screen. Each resume runs a connection check, and its ConnectionListener
 * either requests interests from the server or shows the stored ones. InterestsRequestListener
 * drives the overlay and the reloads, and loader 0 delivers a cursor from InterestsLoader to
 * showInterests. Toggles are saved at once by the row listeners, so save only closes the activity.
 */
package ru.cynevan.android.ui.register.selector.interests;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import org.json.JSONObject;

import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.db.loader.InterestsLoader;
import ru.cynevan.android.ui.base.dialog.ProgressOverlay;
import su.elreza.android.utils.RequestLauncher;

public class InterestsSelectorFragment extends BaseSelectorFragment implements LoaderManager.LoaderCallbacks {
    private InterestsAdapter adapter;
    private ProgressOverlay loadingDialog;

    /**
     * Created in the constructor and passed by ConnectionListener to loadInterestList, so one
     * listener instance serves every request from this fragment.
     */
    ApiCallback<JSONObject> requestCallback;

    @Override
    public void onResume() {
        super.onResume();
        RequestLauncher.request(getActivity(), new ConnectionListener(this));
    }

    @Override
    public void onDestroy() {
        // The loader owns the cursor the adapter shows, so it is only detached here.
        if (adapter != null && adapter.getCursor() != null) {
            adapter.swapCursor(null);
        }

        super.onDestroy();
    }

    @Override
    protected void onSaveClicked() {
        getActivity().finish();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new InterestsLoader(getActivity());
    }

    public void showInterests(Loader<Cursor> loader, Cursor interests) {

        // A null cursor leaves the list unchanged. The first cursor creates the adapter and
        // attaches it, and later cursors replace the adapter's cursor.
        if(interests != null) {
            if (adapter == null) {
                adapter = new InterestsAdapter(this, getActivity(),interests);
                getListView().setAdapter(adapter);
            } else {
                adapter.changeCursor(interests);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onLoadFinished(Loader loader, Object data) {
        showInterests(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        //Nothing
    }

    public InterestsSelectorFragment() {
        requestCallback = new InterestsRequestListener(this);
    }

    public void showLoading(){
        // A new overlay is made only when none is showing, so repeated request starts do not stack
        // overlays.
        if(loadingDialog == null || !loadingDialog.isShowing()){
            loadingDialog = new ProgressOverlay(getActivity());
            loadingDialog.showWithScreenshot();
        }
    }

    public void hideLoading(){
        if(loadingDialog != null){
            loadingDialog.hide();
            // Clearing the field lets the next showLoading create a fresh overlay.
            loadingDialog = null;
        }
    }
}
