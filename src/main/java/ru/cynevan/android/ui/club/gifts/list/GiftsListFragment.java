/*
 * Lists the gifts of one club whose id comes from the arguments under EXTRA_CLUB_ID. Each onResume
 * restarts loader 0, and onCreateLoader builds a ClubLoader only for a logged-in user.
 * onLoadFinished passes the cursor to showCursor, which creates the GiftsAdapter on the first data
 * and swaps cursors afterwards. onDestroy closes the adapter's last cursor, and a row click reads
 * the gift id from the row's GiftViewHolder.
 */
package ru.cynevan.android.ui.club.gifts.list;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import ru.cynevan.android.R;
import ru.cynevan.android.db.loader.ClubLoader;
import ru.cynevan.android.ui.base.BaseFragment;

/**
 * GiftsListFragment.java<br/>
 * Fragment implementation to show list of gifts linked with club
 * with id equals to {@link #clubId}
 */
public class GiftsListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener {

    private static final String CLASS_NAME = GiftsListFragment.class.getCanonicalName();
    public static final String EXTRA_CLUB_ID = String.format("%s.extra.club.id", CLASS_NAME);
    private int clubId;

    private GiftsAdapter adapter;

    private ListView listView;

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return (getUserManager().isLoggedIn()) ? new ClubLoader(getActivity(), clubId) : null;
    }

    public void showCursor(Loader<Cursor> loader, Cursor cursor) {
        // A null cursor is ignored, and the list keeps its current rows.
        if (null != cursor) {
            if (null == adapter) {
                adapter = new GiftsAdapter(this, cursor);
                listView.setAdapter(adapter);
            } else {
                // changeCursor closes the previous cursor, so only the latest one stays open and
                // onDestroy has a single cursor to close.
                adapter.changeCursor(cursor);
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onLoadFinished(Loader cLoader, Object o) {
        Loader<Cursor> loader = (Loader<Cursor>) cLoader;
        Cursor cursor = (Cursor) o;
        showCursor(loader, cursor);
    }

    @Override
    public void onLoaderReset(Loader cLoader) {
        //NOP
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (null != args) {
            // Same rule as the hosting activity: a missing key gives -1 and finishes the host
            // activity.
            clubId = args.getInt(EXTRA_CLUB_ID, -1);
            if (-1 == clubId) {
                if (null != getActivity()) {
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * The list that showCursor fills; its rows answer onItemClick.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (ListView) inflater.inflate(R.layout.fragment_gifts, container, false);
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // restartLoader, unlike initLoader, discards any previous load, so the gifts are queried
        // again every time the fragment resumes.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onDestroy() {
        if (null != adapter) {
            Cursor cursor = adapter.getCursor();
            if (null != cursor) {
                cursor.close();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag is the GiftViewHolder set in GiftsAdapter.newView, and its giftId holds the _id
        // bound for this row.
        GiftViewHolder holder = (GiftViewHolder) view.getTag();
        if (null != getActivity()) {
            Toast.makeText(getActivity(), String.format("TODO: show %d", holder.giftId), Toast.LENGTH_SHORT).show();
        }
    }
}
