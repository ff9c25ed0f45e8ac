/*
 * Lists a club's shop addresses. Each onResume calls loadAddresses, which shows a wait message and
 * asks the API for the club's branches with an AddressLoadCallback; that callback restarts loader
 * 0 when the request starts and, through AddressRefreshRunnable, again when it ends without error.
 * The loader is a ClubCategoryLoader for the club's "_id", and its cursor reaches showCursor,
 * which toggles the list and empty message and hands the cursor to the adapter. Tapping a row
 * opens the map activity for that address.
 */
package ru.cynevan.android.ui.club.address.list;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import org.json.JSONObject;

import ru.cynevan.android.R;
import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.db.dao.ClubDao;
import ru.cynevan.android.db.loader.ClubCategoryLoader;
import ru.cynevan.android.db.model.Club;
import ru.cynevan.android.ui.base.BaseFragment;
import ru.cynevan.android.ui.club.address.children.map.BaseMapActivity;

import su.elreza.android.util.ViewUtils;

public class AddressListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {
    private static final String TAG = AddressListFragment.class.getCanonicalName();
    /**
     * Club id extra key
     */
    public static final String EXTRA_CLUB_ID = String.format("%s.extra.club.id", TAG);

    private ApiCallback<JSONObject> loadCallback = new AddressLoadCallback(this);
    /**
     * Package-private so the adapter can read the logo URL; set in onCreate from the club id
     * argument.
     */
    Club club;
    private AddressAdapter adapter;
    private ListView listView;
    private View emptyView;

    /*
     * Lifecycle callbacks
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            int clubId = args.getInt(EXTRA_CLUB_ID, -1);
            // A missing id (-1) closes the host activity; the lookup below still runs with that
            // id.
            if (clubId == -1 && getActivity() != null) {
                getActivity().finish();
            }
            club = ClubDao.getById(clubId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedState) {
        return inflater.inflate(R.layout.fragment_address, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        listView = ViewUtils.findView(view, R.id.lvAddresses);
        emptyView = ViewUtils.findView(view, R.id.emptyMessage);
        // The views are looked up before the superclass call so they are set for anything that
        // call triggers.
        super.onViewCreated(view, savedState);
    }

    @Override
    public void onBindListeners(View view) {
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadAddresses();
    }

    @Override
    public View.OnClickListener onRepeatCreate() {
        return new RetryClickListener(this);
    }

    @Override
    public void onDestroy() {
        if (adapter != null && adapter.getCursor() != null) {
            // Only the current cursor is closed here; earlier ones are closed by changeCursor when
            // replaced.
            adapter.getCursor().close();
        }
        super.onDestroy();
    }

    /*
    * Loader callbacks
     */

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // A signed-out user gets no loader, so no cursor is delivered.
        return getUserManager().isLoggedIn() ?  new ClubCategoryLoader(getActivity(), club.getInt("_id")) : null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        showCursor(loader, data);
    }

    /*
     * OnItemClickListener
     */

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's ViewHolder carries the address id set in bindView.
        ViewHolder holder = (ViewHolder) view.getTag();
        Class activity = ViewUtils.resolveActivity(getActivity(), BaseMapActivity.class);
        if (getActivity() != null && activity != null) {
            Intent mapIntent = new Intent(getActivity(), activity);
            mapIntent.putExtra(BaseMapActivity.extraAddressId, holder.addressId);
            startActivity(mapIntent);
        }
    }

    /*
     * Utility methods
     */

    final void loadAddresses() {
        showPleaseWait(R.string.sublb_please_select_card_in_usage);
        getApiManager().loadBranches(club.getInt("_id"), loadCallback);
    }

    public void showCursor(Loader<Cursor> loader, Cursor cursor) {
        // A null cursor leaves the screen as it was; an empty one hides the list and shows the
        // message.
        if (cursor != null) {
            if (cursor.getCount() == 0) {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                // The adapter is made on the first non-empty cursor and reused after that.
                if (adapter == null) {
                    adapter = new AddressAdapter(this, cursor);
                    listView.setAdapter(adapter);
                } else {
                    adapter.changeCursor(cursor);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {}
}
