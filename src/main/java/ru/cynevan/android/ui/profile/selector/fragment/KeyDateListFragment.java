/*
 * Shows the user's key dates and is the listener for the edit dialog. Each resume asks the API for
 * events. While the request runs, loader 0 is restarted to show the locally stored rows through
 * KeyDateCursorAdapter. Clicking a row opens KeyDateDialog for that row's id. Save writes to the
 * database and then sends the event to the server. Delete asks the server first and removes the
 * local row only in DeleteCallbackTask. The package callback and task classes reach back into this
 * fragment for its progress, loader and activity.
 */
package ru.cynevan.android.ui.profile.selector.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import org.json.JSONObject;

import ru.cynevan.android.R;
import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.db.dao.KeyDateDao;
import ru.cynevan.android.db.loader.CategoriesLoader;
import ru.cynevan.android.db.model.KeyDate;
import ru.cynevan.android.ui.base.dialog.ProgressOverlay;
import ru.cynevan.android.ui.profile.selector.dialog.KeyDateActionListener;
import ru.cynevan.android.ui.profile.selector.dialog.KeyDateDialog;

public class KeyDateListFragment extends KeyDateBaseFragment implements LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener, KeyDateActionListener {
    /**
     * One save callback is reused for every save, so overlapping saves share its recorded error.
     */
    private ApiCallback<JSONObject> saveCallback = new KeyDateSaveCallback(this);

    private ApiCallback<JSONObject> loadCallback = new KeyDateLoadCallback(this);

    private KeyDateCursorAdapter adapter;
    /**
     * Read in onCreate so they are ready before the adapter binds rows. The adapter indexes them
     * with values decoded from date_category_id.
     */
    String[] categoryNames;
    String[] slaveCategoryNames;

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        showCursor(loader, (Cursor) data);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryNames = getResources().getStringArray(R.array.category_of_key_dates);
        slaveCategoryNames = getResources().getStringArray(R.array.category_of_key_dates_slave);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The list stays hidden until the first cursor arrives and showCursor sets its visibility.
        getListView().setVisibility(View.INVISIBLE);
        view.findViewById(R.id.btnSave).setVisibility(View.GONE);
    }

    @Override
    public void onBindListeners(final View rootView) {
        ((ListView) rootView.findViewById(R.id.lvSelector)).setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        reloadKeyDates();
    }

    @Override
    public View.OnClickListener onRepeatCreate() {
        return new ReloadClickListener(this);
    }

    @Override
    public void onDestroy() {
        if (adapter != null && adapter.getCursor() != null) {
            adapter.getCursor().close();
        }
        super.onDestroy();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Returns null when logged out, so no local rows are loaded.
        return getUserManager().isLoggedIn() ? new CategoriesLoader(getActivity()) : null;
    }


    public void showCursor(Loader<Cursor> loader, Cursor cursor) {
        if (cursor != null) {
            // An empty cursor hides the list entirely.
            getListView().setVisibility((cursor.getCount() > 0 ? View.VISIBLE : View.GONE));
            getListView().setDivider(getResources().getDrawable(R.drawable.dialog_buttons_divider));
            if (adapter == null) {
                adapter = new KeyDateCursorAdapter(this, getActivity(), cursor);
                getListView().setAdapter(adapter);
            } else {
                // changeCursor closes the previous cursor. invalidate then forces the list to
                // redraw the new rows.
                adapter.changeCursor(cursor);
                adapter.notifyDataSetChanged();
                getListView().invalidate();
            }
        }
    }


    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public void save(final KeyDate keyDate) {
        // An _id of 0 means the dialog created this key date. It is inserted locally and sent with
        // the flag true. Existing ones are updated and sent with false.
        if (keyDate.getInt("_id") == 0) {
            KeyDateDao.add(keyDate);
            getApiManager().saveEvent(keyDate, true, saveCallback);
        } else {
            KeyDateDao.updateDate(keyDate);
            getApiManager().saveEvent(keyDate, false, saveCallback);
        }
    }

    @Override
    public void delete(final KeyDate keyDate) {
        // A new callback is made per delete so it can carry this key date into DeleteCallbackTask.
        getApiManager().removeEvent(keyDate, new KeyDateDeleteCallback(this, keyDate));
    }

    @Override
    protected void onSave() {
        // Marks all stored key dates confirmed, then closes the activity.
        KeyDateDao.confirmAll();
        getActivity().finish();
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int i, final long l) {
        // The holder is set in the adapter's newView, and its keyDateId is refreshed on each bind.
        KeyDateViewHolder viewHolder = (KeyDateViewHolder) view.getTag();
        KeyDateDialog dialog = KeyDateDialog.newInstance(viewHolder.keyDateId, this);

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(dialog, "edit dialog");
        // Allowing state loss avoids an exception if the click lands after the state has been
        // saved.
        fragmentTransaction.commitAllowingStateLoss();
    }



    final void reloadKeyDates() {
        getApiManager().loadEvents(loadCallback);
    }

    private ProgressOverlay progressDialog;
    public void showProgress() {
        // An overlay is only created when none is showing, so repeated saves do not stack
        // overlays.
        if( progressDialog == null || !progressDialog.isShowing() ){
            progressDialog = new ProgressOverlay(getActivity());
            progressDialog.showWithScreenshot();
        }
    }
    public void hideProgress(){
        if( progressDialog != null ){
            progressDialog.hide();
            progressDialog = null;
        }
    }
}
