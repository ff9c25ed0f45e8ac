/*
 * Shows the user's clubs as a searchable list with pull-to-refresh, a scrolling ticker of
 * billboard subjects, and a counter pushed to the host activity. onResume restarts two loaders,
 * one for billboard subjects and one for the user's clubs, and both results arrive in
 * handleLoadResult. The club result is filtered by the search text, placed in the adapter and may
 * start loadRemote. loadRemote sends two API requests. Their callbacks (ReloadCallback, then
 * ResponseCallback followed by ErrorCallback) post runnables to the UI thread that either show an
 * error or reload the loaders and end the loading state. Package-visible fields and static helpers
 * let those classes reach the fragment.
 */
package ru.cynevan.android.ui.main.clublist;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ru.cynevan.android.R;
import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.api.ApiClient;
import ru.cynevan.android.db.dao.ClubPromoDao;
import ru.cynevan.android.db.loader.BillboardMessageLoader;
import ru.cynevan.android.db.loader.ClubInterestsCheckedLoader;
import ru.cynevan.android.gcm.GcmBroadcastReceiver;
import ru.cynevan.android.ui.base.dialog.ProgressOverlay;
import ru.cynevan.android.ui.card.create.AddCardActivity;
import ru.cynevan.android.ui.categories.CategoryListActivity;
import ru.cynevan.android.ui.main.billboard.BillboardListActivity;
import ru.cynevan.android.utils.ChildScrollSwipeLayout;
import ru.cynevan.android.utils.FilteredCursor;
import ru.cynevan.android.utils.scheduling_works.BillboardAlarmScheduler;
import ru.cynevan.android.utils.scheduling_works.SchedulingLauncher;

/**
 * Uses raw LoaderCallbacks, so results are cast to Cursor by hand. The host activity must
 * implement CounterListener, because onAttach casts it without a check.
 */
public class ClubsFragment extends Fragment implements LoaderCallbacks, View.OnClickListener {
    /**
     * Package-visible so RefreshLayoutListener can start the spinner, and also passed to the
     * adapter.
     */
    ChildScrollSwipeLayout refreshLayout;
    ListView clubsList;
    private BroadcastReceiver billboardReceiver;
    private TextView tickerView;
    /**
     * Set from the newInstance argument, or by initScheduling when the stored card-list time is
     * over an hour old. It makes the club result call loadRemote, which clears it.
     */
    private boolean needToUpdate;
    private android.support.v4.widget.CursorAdapter adapter;
    private ProgressOverlay progressDialog;
    private EditText searchField;
    /**
     * Blocks overlapping refreshes in loadRemote and changes only through setLoading.
     */
    private boolean loading = false;
    private View tickerButton;
    /**
     * Built once in onCreate and reused for every loadClubOperations call.
     */
    private ApiCallback<JSONObject> requestCallback;
    private CounterListener listener;
    private TextView emptyMessageView;
    private Button toCategoriesButton;

    // Let the callbacks of this package reach the private handlers.
    static void postError(ClubsFragment fragment, VolleyError error) {
        fragment.showError(error);
    }

    static void updateLoading(ClubsFragment fragment, boolean loading) {
        fragment.setLoading(loading);
    }

    /**
     * Both loaders created in onCreateLoader produce cursors, so the cast holds for every id
     * handled here.
     */
    @Override public void onLoadFinished(android.support.v4.content.Loader loader, Object data) {
        handleLoadResult(loader, (Cursor) data);
    }

    public static ClubsFragment newInstance(boolean need) {
        final ClubsFragment fragment = new ClubsFragment();
        final Bundle args = new Bundle();
        args.putBoolean("need_to_update", need);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host activity that does not implement CounterListener fails here with
        // ClassCastException.
        listener = (CounterListener) activity;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        billboardReceiver = new ReloadReceiver(this);
        // getArguments is null unless the fragment came from newInstance, so a plain constructor
        // would fail on this line.
        needToUpdate = getArguments().getBoolean("need_to_update", false);
        requestCallback = new ResponseCallback(this);
    }

    @Override public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchField = (EditText)view.findViewById(R.id.fldSearch);
        searchField.addTextChangedListener(new SearchTextWatcher(this));
        view.findViewById(R.id.btnCleanSearch).setOnClickListener(this);
        clubsList = (ListView)view.findViewById(R.id.lvUserInClubs);
        // Shown when the adapter has no rows. handleLoadResult sets its message according to
        // whether a search is active.
        final View emptyView = view.findViewById(android.R.id.empty);
        clubsList.setEmptyView(emptyView);
        emptyMessageView = (TextView)emptyView.findViewById(R.id.emptyMessage);
        clubsList.setOnItemClickListener(new ClubItemClickListener(getActivity()));
        refreshLayout = (ChildScrollSwipeLayout)view.findViewById(R.id.updater);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        refreshLayout.setOnChildScrollUpListener(new ScrollUpChecker(this));
        tickerView = (TextView)view.findViewById(R.id.ticker);
        tickerButton = view.findViewById(R.id.tickerButton);
        tickerButton.setOnClickListener(this);
        // Runs before onResume starts the loaders, so a stale card list sets needToUpdate in time
        // for the first club result.
        initScheduling();
        view.getViewTreeObserver().addOnGlobalLayoutListener(new RootLayoutListener(this, view));
        view.findViewById(R.id.toAddCard).setOnClickListener(this);
        toCategoriesButton = (Button)view.findViewById(R.id.toCategories);
        toCategoriesButton.setOnClickListener(this);
    }

    @Override public void onResume() {
        super.onResume();
        final LoaderManager manager = getLoaderManager();
        // Both loaders are restarted and forced on every resume, so returning to the screen
        // reloads both. The ids 210794 (billboard) and 10909853 (clubs) must match onCreateLoader,
        // onLoaderReset, handleLoadResult and the runnables and receiver in this package.
        manager.restartLoader(210794, null, this).forceLoad();
        manager.restartLoader(10909853, null, this).forceLoad();
        // Registered only while resumed and unregistered in onPause. A billboard_update sent while
        // paused is not received, and the forced reload on the next resume takes its place.
        android.support.v4.content.LocalBroadcastManager.getInstance(getActivity()).registerReceiver(billboardReceiver, new IntentFilter("billboard_update"));
    }

    @Override public void onPause() {
        super.onPause();
        android.support.v4.content.LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(billboardReceiver);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Passing null makes the adapter close the cursor it holds.
            adapter.changeCursor((Cursor) null);
        }
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCleanSearch:
                // Clearing the field goes through SearchTextWatcher like any other edit.
                searchField.setText("");
                break;
            case R.id.tickerButton:
                startActivity(new Intent(getActivity(), BillboardListActivity.class));
                break;
            case R.id.toAddCard: {
                final Intent intent = new Intent(getActivity(), AddCardActivity.class);
                intent.putExtra("is_users_club", true);
                startActivity(intent);
                break;
            }
            case R.id.toCategories: {
                final Intent intent = new Intent(getActivity(), CategoryListActivity.class);
                intent.putExtra("is_users_club", true);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Builds the marquee text: a run of spaces as wide as the view, then each subject with the
     * same run between subjects but none after the last. With subjects A and B the text is
     * spacing+A+spacing+B. A marquee TextView scrolls only while selected, hence setSelected. With
     * no rows or a null cursor, a fixed greeting follows the spacing and the ticker button stops
     * reacting.
     */
    private void showTicker(Cursor data) {
        if (!tickerView.isSelected()) {
            tickerView.setSelected(true);
        }
        final String spacing = makeSpacing(tickerView);
        tickerView.setText(spacing);
        // moveToFirst returns false on an empty cursor, which falls through to the greeting.
        if (data != null && data.moveToFirst()) {
            tickerButton.setClickable(true);
            final StringBuilder builder = new StringBuilder();
            final int subjectColumn = data.getColumnIndex("subject");
            while (!data.isAfterLast()) {
                builder.append(data.getString(subjectColumn));
                data.moveToNext();
                if (!data.isAfterLast()) {
                    builder.append(spacing);
                }
            }
            tickerView.setVisibility(View.VISIBLE);
            tickerView.append(builder.toString());
        } else {
            tickerView.append("Вас приветствует приложение KartaKlub");
            tickerButton.setClickable(false);
        }
    }

    /**
     * Counts how many spaces fit into the view's current width. The measured space width is
     * truncated to whole pixels, so 12.6 becomes 12, and a 720 px view then gets 60 spaces. Before
     * layout the width is 0 and the result is an empty string.
     */
    private String makeSpacing(TextView view) {
        final int spaceWidth = (int)view.getPaint().measureText(" ");
        final int count = view.getWidth() / spaceWidth;
        final StringBuilder spaceBuilder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            spaceBuilder.append(" ");
        }
        return spaceBuilder.toString();
    }

    /**
     * An id not listed here returns null.
     */
    @Override public android.support.v4.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
        android.support.v4.content.CursorLoader loader = null;
        switch (id) {
            case 210794:
                loader = new BillboardMessageLoader(
                        getActivity(),
                        new String[]{"subject"}
                );
                break;
            case 10909853:
                loader = new ClubInterestsCheckedLoader(
                        getActivity(),
                        AccountManager.getInstance().getUserId(),
                        false
                );
                break;
        }
        return loader;
    }

    /**
     * Releases the old data: the ticker falls back to its greeting, and the adapter drops and
     * closes its cursor.
     */
    @Override public void onLoaderReset(android.support.v4.content.Loader loader) {
        switch (loader.getId()) {
            case 210794:
                showTicker(null);
                break;
            case 10909853:
                if (adapter != null) {
                    adapter.changeCursor((Cursor) null);
                }
                break;
        }
    }

    /**
     * Public entry reached from onLoadFinished, and it dispatches on the loader id.
     */
    public void handleLoadResult(android.support.v4.content.Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case 210794:
                showTicker(data);
                break;
            case 10909853:
                // The counter comes from a separate DAO query for the current user, not from the
                // loaded cursor.
                listener.setCounter(
                        ClubPromoDao.countNewForUser(AccountManager.getInstance().getUserId())
                );
                // The categories button depends on the unfiltered result having at least one row,
                // so a search that matches nothing leaves it visible.
                if (data.moveToFirst()) {
                    toCategoriesButton.setVisibility(View.VISIBLE);
                } else {
                    toCategoriesButton.setVisibility(View.INVISIBLE);
                }
                // The empty message tells apart a user with no clubs from a search with no
                // matches.
                if (searchField.getText().toString().isEmpty()) {
                    emptyMessageView.setText(R.string.hint_user_club_empty);
                } else {
                    emptyMessageView.setText(R.string.search_request_denied);
                }
                // Wraps the full result in a filter on the dispname column with the current search
                // text, and the adapter receives the wrapper instead of the raw cursor.
                final CursorWrapper filtered = new FilteredCursor(
                        data,
                        searchField.getText().toString(),
                        data.getColumnIndex("dispname")
                );
                filtered.moveToFirst();
                // The adapter is built on the first result. After that only the cursor is swapped,
                // and changeCursor closes the previous one.
                if (adapter == null) {
                    setupAdapter(filtered);
                } else {
                    adapter.changeCursor(filtered);
                }
                // Runs after the local data is on screen, so the list is filled before the network
                // refresh begins.
                if (needToUpdate) {
                    loadRemote();
                }
                break;
        }
    }

    private void setupAdapter(Cursor data) {
        adapter = new ClubListAdapter(getActivity(), data, refreshLayout);
        clubsList.setAdapter(adapter);
    }

    /**
     * Skipped while the fragment is being removed or is detached. The work is posted to the UI thread because it
     * changes views.
     */
    private void showError(VolleyError error) {
        if (!isRemoving() && getActivity() != null) {
            getActivity().runOnUiThread(new ErrorDialogRunnable(this, error));
        }
    }

    /**
     * Starts the repeating billboard alarm if it is not already scheduled and enables the
     * SchedulingLauncher component without killing the app. It then checks the age of
     * card_list_time. A missing value reads as -1, so any real clock gives a large difference.
     * Example: stored 1000000 and now 4700000 gives 3700000 > 3600000, which is over an hour and
     * sets needToUpdate.
     */
    private void initScheduling() {
        final BillboardAlarmScheduler scheduler = BillboardAlarmScheduler.getInstance(getActivity());
        if (!scheduler.isScheduled()) {
            scheduler.scheduleRepeating();
            final ComponentName receiver = new ComponentName(
                    getActivity(),
                    SchedulingLauncher.class
            );
            final PackageManager packageManager = getActivity().getPackageManager();
            packageManager.setComponentEnabledSetting(
                    receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP
            );
        }
        final long cardListTime = getActivity().getSharedPreferences(
                "repeatable_request",
                Context.MODE_PRIVATE
        ).getLong("card_list_time", -1L);
        if (System.currentTimeMillis() - cardListTime > 3600000L) {
            needToUpdate = true;
        }
    }

    /**
     * Enables GcmBroadcastReceiver when it is not already enabled. ErrorDialogRunnable and
     * ErrorRetryRunnable call it when a refresh ends.
     */
    final void enableGcmReceiver() {
        final PackageManager packageManager = getActivity().getPackageManager();
        final ComponentName receiver = new ComponentName(
                getActivity(),
                GcmBroadcastReceiver.class
        );
        if (packageManager.getComponentEnabledSetting(receiver) !=
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            packageManager.setComponentEnabledSetting(
                    receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP
            );
        }
    }

    /**
     * Sends the billboard and club-operations requests unless a refresh is already running. It is
     * reached from pull-to-refresh and from the club result when needToUpdate is set. The loading
     * state is ended later by ErrorDialogRunnable or ErrorRetryRunnable, not here.
     */
    final void loadRemote() {
        if (!loading) {
            setLoading(true);
            final ApiClient client = ApiClient.getInstance();
            client.loadBillboard(new ReloadCallback(this));
            client.loadClubOperations(requestCallback);
            if (needToUpdate) {
                needToUpdate = false;
            }
        }
    }

    /**
     * Does nothing when the state is unchanged. On start it shows the full overlay if there is no
     * adapter or no rows, and otherwise the swipe spinner, unless a pull has already started it.
     * If the swipe layout has not been laid out yet (width 0), RefreshLayoutListener starts the
     * spinner on the next layout pass. On stop it hides the overlay if it is showing, and
     * otherwise stops the spinner.
     */
    private void setLoading(boolean loading) {
        if (loading != this.loading) {
            this.loading = loading;
            toCategoriesButton.setEnabled(!loading);
            if (loading) {
                if (!refreshLayout.isRefreshing()) {
                    if (adapter == null || adapter.getCount() == 0) {
                        showProgress();
                    } else {
                        if (refreshLayout.getWidth() > 0) {
                            refreshLayout.setRefreshing(true);
                        } else {
                            refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                                    new RefreshLayoutListener(this)
                            );
                        }
                    }
                }
            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    hideProgress();
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        }
    }

    /**
     * A new overlay is made only when none is showing, so repeated calls do not stack overlays.
     */
    private void showProgress() {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressOverlay(getActivity());
            progressDialog.showWithScreenshot();
        }
    }

    /**
     * Nulling the field lets showProgress build a fresh overlay next time.
     */
    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.hide();
            progressDialog = null;
        }
    }
}
