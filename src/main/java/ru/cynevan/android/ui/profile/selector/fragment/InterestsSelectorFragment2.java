package ru.cynevan.android.ui.profile.selector.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.db.loader.InterestsLoader;
import ru.cynevan.android.ui.base.dialog.ProgressOverlay;
import ru.cynevan.android.ui.register.selector.interests.BaseSelectorFragment;

/**
 * Interests selector. It loads interests on every resume and lists them with switches. It keeps a
 * checked map by id, which SaveInterestsTask writes to the database before saving.
 */
public class InterestsSelectorFragment2 extends BaseSelectorFragment implements LoaderManager.LoaderCallbacks {

    private InterestsAdapter interestsAdapter;



    /**
     * Keyed by interest _id. Null until the first non-empty cursor arrives, and null again after a
     * successful save; each later non-empty cursor replaces it.
     */
    Map<Integer, Boolean> checkedStates;

    /** The switches the user flipped here: they stay over the states of a later cursor. */
    final Map<Integer, Boolean> flippedStates = new HashMap<Integer, Boolean>();

    private ProgressOverlay progressDialog;

    private ApiCallback<JSONObject> loadCallback = new InterestsLoadListener(this);

    ApiCallback<JSONObject> loaderCallback = new InterestsLoaderListener(this);

    ApiCallback<JSONObject> saveCallback = new InterestsSaveListener(this);

    @Override
    public View.OnClickListener onRepeatCreate() {
        return new RepeatClickListener(this);
    }

    @Override
    public void onLoadFinished(Loader cursorLoader, Object o) {
        bindInterests(cursorLoader, (Cursor) o);
    }

    @Override
    public void onLoaderReset(Loader cursorLoader) {

    }

    @Override
    protected void onSaveClicked() {
        new SaveInterestsTask(this).execute();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Returns null when the user is not logged in, so no loader is created then.
        return getUserManager().isLoggedIn() ? new InterestsLoader(getActivity()) : null;
    }

    /**
     * A null cursor is ignored. The first cursor creates and installs the adapter; later cursors
     * go to the existing one.
     */
    public synchronized void bindInterests(Loader<Cursor> cursorLoader, Cursor cursor) {
        if (cursor != null) {
            // The checked states are taken from each non-empty cursor (the user's own interests
            // arrive after the catalogue), with the user's flips kept over them.
            // An empty cursor leaves checkedStates as it is.
            if (cursor.getCount() > 0) {
                Map<Integer, Boolean> states = new HashMap<Integer, Boolean>();

                for (int i = 0; i < cursor.getCount(); i++) {
                    if (cursor.moveToPosition(i)) {
                        int pos = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                        // Only the integer value 1 counts as checked.
                        boolean checked = cursor.getInt(cursor.getColumnIndexOrThrow("checked")) == 1;

                        states.put(pos, checked);
                    }
                }
                states.putAll(flippedStates);
                checkedStates = states;
            }

            if (interestsAdapter == null) {
                interestsAdapter = new InterestsAdapter(this, getActivity(), cursor);
                getListView().setAdapter(interestsAdapter);
            } else {
                interestsAdapter.changeCursor(cursor);
                interestsAdapter.notifyDataSetChanged();
            }
        }
    }

    final void reloadInterests() {
        getApiManager().loadInterestList(loadCallback);
    }
    public void showProgress() {
        // A new overlay is created only when none is showing, so repeated calls never stack
        // overlays.
        if ((progressDialog == null) || !progressDialog.isShowing()) {
            progressDialog = new ProgressOverlay(getActivity());
            progressDialog.showWithScreenshot();
        }
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.hide();
            // Dropping the reference lets the next showProgress create a fresh overlay.
            progressDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen fetches interests again.
        reloadInterests();
    }

    @Override
    public void onDestroy() {
        // The adapter holds the last cursor bound; the loader owns it, so it is only detached here.
        if (interestsAdapter != null && interestsAdapter.getCursor() != null) {
            interestsAdapter.swapCursor(null);
        }
        super.onDestroy();
    }
}
