/*
 * Screen listing the user's clubs so one can be picked to add a card. A cursor loader under the id
 * 11047135 reads the clubs; updateClubList filters the rows by the search text and feeds them to a
 * ClubListAdapter. If the last server fetch is older than an hour, it calls ApiClient.loadProfile.
 * The shared AddCardRequestListener receives that result and posts AddCardLoadRunnable, which
 * restarts the same loader to redraw from the refreshed data. The runnables and listeners in this
 * package reach back into package-private fields such as refresher, clubList and loadingDialog, so
 * those fields must stay set after initViews.
 */
package ru.cynevan.android.ui.card.create;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.app.LoaderManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.R;
import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.api.ApiClient;
import ru.cynevan.android.db.loader.ClubInterestsUserLoader;
import ru.cynevan.android.ui.base.dialog.ProgressOverlay;
import ru.cynevan.android.ui.categories.CategoryListActivity;
import ru.cynevan.android.utils.ChildScrollSwipeLayout;
import ru.cynevan.android.utils.FilteredCursor;

public class AddCardActivity extends android.support.v7.app.ActionBarActivity implements LoaderManager.LoaderCallbacks, View.OnClickListener{

    /**
     * Created by ShowLoadingDialogRunnable and cleared by HideLoadingDialogRunnable, both on the
     * UI thread; null means no overlay is up.
     */
    ProgressOverlay loadingDialog;

    ListView clubList;
    ChildScrollSwipeLayout refresher;
    private EditText searchField;

    private android.support.v4.widget.CursorAdapter adapter;

    private TextView emptyMessage;
    private View categoriesButton;

    /**
     * One instance serves every profile request, including pull-to-refresh ones, so its error
     * field carries from one request to the next until onSuccess clears it.
     */
    ApiCallback<JSONObject> requestListener = new AddCardRequestListener(AddCardActivity.this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_card);
        initViews();
    }

    /**
     * Turned off while a pull-to-refresh request runs and back on in AddCardLoadRunnable once it
     * ends.
     */
    void setCategoriesEnabled(boolean enabled){
        categoriesButton.setEnabled(enabled);
    }

    @Override
    public void onResume(){
        super.onResume();
        // Restarting rather than just initialising the loader, plus forceLoad, re-queries the
        // clubs on every resume so changes made in other screens show up.
        getSupportLoaderManager()
                .restartLoader(11047135, null, this)
                .forceLoad();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the cursor lets the adapter close it with the activity.
        if (adapter!=null) adapter.changeCursor(null);
    }

    private void initViews(){
        findViewById(R.id.btnCleanSearch).setOnClickListener(this);
        categoriesButton = findViewById(R.id.toCategories);
        categoriesButton.setOnClickListener(this);
        searchField = (EditText) findViewById(R.id.fldSearch);
        searchField.addTextChangedListener(new SearchTextWatcher(this));
        clubList = (ListView) findViewById(R.id.lvUserInClubs)  ;
        View emptyView = findViewById(android.R.id.empty);
        // The ListView shows this view by itself whenever the adapter has no rows; updateClubList
        // picks its message text.
        clubList.setEmptyView(emptyView);
        emptyMessage = (TextView) emptyView.findViewById(R.id.emptyMessage);
        clubList.setOnItemClickListener(new ClubItemClickListener(AddCardActivity.this));
        refresher = (ChildScrollSwipeLayout) findViewById(R.id.updater)  ;
        refresher.setOnRefreshListener(new AddCardRefreshListener(AddCardActivity.this));
        // Lets the swipe layout ask whether the list can still scroll up before it takes a
        // downward drag as a refresh.
        refresher.setOnChildScrollUpListener(new AddCardScrollChecker(AddCardActivity.this));
        ((android.support.v7.widget.Toolbar) findViewById(R.id.action_bar))
                .setNavigationOnClickListener(new BackClickListener(AddCardActivity.this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.toCategories:
                Intent intent = new Intent(AddCardActivity.this, CategoryListActivity.class);
                // Opens the category browser in the mode for clubs the user has not joined,
                // matching the false passed to the loader.
                intent.putExtra("is_users_club", false);
                startActivity(intent);
                break;
            case R.id.btnCleanSearch:
                searchField.setText("");
                break;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> result = null;
        switch (id){
            case 11047135:
                // The id must match the one used in onResume, updateClubList, onLoaderReset and
                // AddCardLoadRunnable. Any other id returns null.
                result = new ClubInterestsUserLoader(this, AccountManager.getInstance().getUserId(), false);
                break;
        }
        return result;
    }

    public void updateClubList(final Loader<Cursor> loader, Cursor data) {
        final int id = loader.getId();
        switch (id){
            case 11047135:
                // moveToFirst is false only for an empty result; then there is nothing to browse
                // by category, so the button is hidden but keeps its space.
                if(!data.moveToFirst()){
                    categoriesButton.setVisibility(View.INVISIBLE);
                }else{
                    categoriesButton.setVisibility(View.VISIBLE);
                }
                // Wraps the loaded cursor so that only rows whose "dispname" matches the current
                // search text are exposed; the adapter sees only the filtered view.
                CursorWrapper cursor = new FilteredCursor(
                        data,
                        searchField.getText().toString(),
                        data.getColumnIndex("dispname")
                );
                // With no search text an empty list means the user has no candidate clubs; with
                // text it means the search matched nothing.
                if (searchField.getText().toString().isEmpty())
                    emptyMessage.setText(R.string.hint_exist_user_club_empty);
                else
                    emptyMessage.setText(R.string.search_request_denied);
                cursor.moveToFirst();
                // The adapter is built once and later gets new cursors through changeCursor, which
                // also updates its alphabet indexer and closes the old cursor.
                if (adapter==null) createAdapter(cursor); else adapter.changeCursor(cursor);
                // reload the club list from the server at most once an hour
                long lastRequestTime = getSharedPreferences("repeatable_request", Context.MODE_PRIVATE)
                        .getLong("club_list_time", -1);
                // The default of -1 makes the difference larger than 3600000 ms on the first run.
                // For example, a last fetch 30 minutes ago gives 1800000 and no refresh, while 61
                // minutes ago gives 3660000 and a refresh.
                if (System.currentTimeMillis() - lastRequestTime > 3600000L)
                    refreshIfStale();
        break;
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        updateClubList(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        switch (loader.getId()){
            case 11047135:
                // Drops the adapter's cursor before the loader frees its data, so the list never
                // reads a released cursor.
                adapter.changeCursor(null);
                break;
        }
    }

    private void createAdapter(Cursor cursor) {
        // The three columns map in order to the name label, the icon and the indicator image.
        // ClubListAdapter.setViewImage chooses what the last two display.
        adapter = new ClubListAdapter(this,
                R.layout.item_user_out_club,
                cursor,
                new String[]{
                        "dispname", "logo", "details"
                },
                new int[]{
                        R.id.lbClubName,
                        R.id.imgClubIcon,
                        R.id.addInfoIndicator
                },
                0,
                refresher
        );
        clubList.setAdapter(adapter);
    }

    void showError(VolleyError error){
        // Skips the dialog once the activity is closing, because a fragment dialog shown then has
        // no screen to attach to.
        if (!isFinishing())
            runOnUiThread(new ErrorDialogRunnable(AddCardActivity.this, error));
    }

    private void refreshIfStale(){
        // Nothing starts while refresher.isRefreshing() returns true. This stops a second profile request
        // from stacking on a running one.
        if (!refresher.isRefreshing()) {
            // With nothing on screen, a full-screen overlay is used. With rows already visible,
            // the swipe spinner is shown instead and the list stays readable.
            if (adapter == null || adapter.getCount() == 0) {
                showLoadingDialog();
            } else {
                // A width of 0 means the layout has not been measured yet, so turning the spinner
                // on is deferred to ShowRefreshOnLayoutListener after the first layout pass.
                if (refresher.getWidth() > 0) {
                    refresher.setRefreshing(true);
                } else {
                    refresher.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ShowRefreshOnLayoutListener(
                                    AddCardActivity.this
                            )
                    );
                }
            }
            // Completion arrives at requestListener, which posts AddCardLoadRunnable to hide the
            // overlay or spinner and reload the list.
            ApiClient.getInstance().loadProfile(requestListener);
        }
    }

    private void showLoadingDialog(){
        // Posted to the UI thread because callers may run off it, and the overlay touches views.
        runOnUiThread(new ShowLoadingDialogRunnable(AddCardActivity.this));
    }

    void hideLoadingDialog(){
        runOnUiThread(new HideLoadingDialogRunnable(AddCardActivity.this));
    }

}
