/*
 * Shows the billboard message list and refreshes it from the server. Each load shows a progress
 * overlay and asks ApiClient to fetch billboards. When that call finishes, BillboardLoadCallback
 * posts LoaderRestartTask, which hides the overlay and restarts cursor loader 624559. The first
 * loaded cursor builds a BillboardAdapter, and later cursors are swapped into it. A local
 * "billboard_update" broadcast, heard only while the screen is resumed, starts another load, and
 * tapping a row opens BillbordActivity for that message.
 */
package ru.cynevan.android.ui.main.billboard;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import ru.cynevan.android.R;
import ru.cynevan.android.api.ApiClient;
import ru.cynevan.android.db.loader.BillboardMessageLoader;
import ru.cynevan.android.ui.base.dialog.ProgressOverlay;

public class BillboardListActivity extends android.support.v7.app.ActionBarActivity implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

    private ListView listView;

    private android.support.v4.widget.CursorAdapter adapter;

    private BroadcastReceiver updateReceiver = new BillboardUpdateReceiver(this);

    ProgressOverlay progress;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billboard_list);
        initViews();
        loadBillboards();
    }

    @SuppressWarnings("ConstantConditions")
    private void initViews() {
        listView = (ListView) findViewById(android.R.id.list);
        listView.setEmptyView(findViewById(android.R.id.empty));
        listView.setOnItemClickListener(this);
        Toolbar actionBar = (Toolbar) findViewById(R.id.action_bar);
        actionBar.setNavigationOnClickListener(new BillboardListBackListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered in onResume and removed in onPause, so updates sent while the
        // screen is paused trigger no reload.
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, new IntentFilter("billboard_update"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;

        switch (id) {
            // deliverLoaderResult, onLoaderReset and LoaderRestartTask use this same id; any other
            // id gets a null loader.
            case 624559:
                loader = new BillboardMessageLoader(BillboardListActivity.this);
                break;
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        deliverLoaderResult(loader,data);
    }

    public void deliverLoaderResult(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case 624559:
                // The first cursor creates the adapter. Later cursors go through changeCursor,
                // which also closes the previous cursor.
                if (adapter == null) {
                    showCursor(data);
                } else {
                    adapter.changeCursor(data);
                }
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        switch (loader.getId()) {
            case 624559:
                if (adapter != null) {
                    // Clearing the adapter's cursor on reset keeps the list from holding a cursor
                    // the loader is releasing.
                    adapter.changeCursor((Cursor) null);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent(this, BillbordActivity.class);
        // The id is the row's _id from the cursor, passed as a long. BillbordActivity parses it
        // back into an int.
        i.putExtra("id_mess", id);
        Log.i("TAG", "ID: " + id + "  " + position);
        startActivity(i);
    }

    private void showCursor(Cursor data) {
        adapter = new BillboardAdapter(this, BillboardListActivity.this, data);
        listView.setAdapter(adapter);
    }

    private void showProgress() {
        // A new overlay is created only when none is showing, so a reload started by a broadcast
        // during a running load does not stack overlays.
        if (progress == null || !progress.isShowing()) {
            progress = new ProgressOverlay(this);
            progress.showWithScreenshot();
        }
    }

    final void hideProgress() {
        if (progress != null) {
            progress.hide();
            // Clearing the field lets the next showProgress build a fresh overlay.
            progress = null;
        }
    }

    final void loadBillboards() {
        showProgress();

        ApiClient apiClient = ApiClient.getInstance();
        apiClient.loadBillboard(new BillboardLoadCallback(this));
    }
}
