/*
 * Binds club rows from a cursor to item_user_in_club views: the club name, a network-loaded logo,
 * and a badge counting new promos for the current user. getView reuses row views through
 * ClubViewHolder and binds the three columns itself, passing them to the overridden setViewImage
 * and setViewText. An AlphabetIndexer over "dispname" provides fast-scroll sections and must
 * follow every cursor swap. Rows are disabled while the attached SwipeRefreshLayout is refreshing.
 */
package ru.cynevan.android.ui.main.clublist;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.concurrent.ExecutorService;

import ru.cynevan.android.R;
import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.db.dao.ClubPromoDao;
import su.elreza.android.image.RequestManager;
import su.elreza.android.util.VolleyProvider;

public class ClubListAdapter extends SimpleCursorAdapter implements SectionIndexer {
    private static final ExecutorService executor = VolleyProvider.getExecutor();
    private final ImageLoader imageLoader = RequestManager.getInstance().getImageLoader();
    private final SwipeRefreshLayout swipeRefreshLayout;
    private AlphabetIndexer alphabetIndexer;

    public ClubListAdapter(Context context, Cursor cursor, SwipeRefreshLayout swipeRefreshLayout) {
        super(context,
                R.layout.item_user_in_club,
                cursor,
                new String[]{"dispname", "logo", "_id"},
                new int[]{R.id.lbClubName, R.id.imgClubIcon, R.id.lbEventCounter},
                0
        );

        this.swipeRefreshLayout = swipeRefreshLayout;
        // The indexer needs a non-null cursor sorted by dispname. Its sections are a space, "#",
        // the ten digits, then the Latin and Cyrillic letters, so a name starting with "Б" falls
        // in the "Б" section.
        alphabetIndexer = new AlphabetIndexer(cursor, cursor.getColumnIndex("dispname"), " #0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZАБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ");
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        // As in CursorAdapter.getView, an invalid cursor or an unreachable position is an error
        // rather than an empty row.
        if(!mDataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }

        if (!mCursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        ClubViewHolder holder;

        // A new row is inflated by newView and gets a holder that stores itself as the row's tag;
        // a recycled row gets its holder back from the tag.
        if (itemView == null) {
            itemView = newView(mContext, mCursor, parent);
            holder = new ClubViewHolder(this, itemView);
        } else {
            holder = (ClubViewHolder)itemView.getTag();
        }

        // Column values are read by name on every bind and passed to the same hooks
        // SimpleCursorAdapter uses, so the overrides below still apply.
        setViewImage(holder.icon, mCursor.getString(mCursor.getColumnIndex("logo")));
        setViewText(holder.clubName, mCursor.getString(mCursor.getColumnIndex("dispname")));
        setViewText(holder.eventCounter, mCursor.getString(mCursor.getColumnIndex("_id")));

        return itemView;
    }

    @Override
    public Object[] getSections() {
        return alphabetIndexer.getSections();
    }

    @Override
    public int getPositionForSection(int i) {
        return alphabetIndexer.getPositionForSection(i);
    }

    @Override
    public int getSectionForPosition(int i) {
        return alphabetIndexer.getSectionForPosition(i);
    }

    @Override
    public void setViewImage(ImageView view, String value) {
        switch (view.getId()) {
            case R.id.imgClubIcon:
                ((NetworkImageView)view).setImageUrl(value, imageLoader);
                break;
            default:
                super.setViewImage(view, value);
        }
    }

    @Override
    public void changeCursor(Cursor newCursor) {
        // The indexer moves to the new cursor before super swaps it in, notifies the list and
        // closes the old cursor, so section lookups never read the closed cursor.
        alphabetIndexer.setCursor(newCursor);
        super.changeCursor(newCursor);
    }

    @Override
    public void setViewText(TextView view, final String value) {
        switch (view.getId()) {
            case R.id.lbEventCounter:
                // The counter view is bound to the club id; it shows the club's new promo count
                int clubId = Integer.parseInt(value);
                // For example, club id "42" whose countNew result is 3 shows a visible "3". A
                // count of zero sets the badge INVISIBLE, which keeps its space in the row.
                int count = ClubPromoDao.countNew(clubId, AccountManager.getInstance().getUserId());

                if (count > 0) {
                    view.setVisibility(View.VISIBLE);
                    view.setText(String.valueOf(count));
                } else {
                    view.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                super.setViewText(view, value);
        }
    }

    // Items are disabled while the list is refreshing
    @Override
    public boolean areAllItemsEnabled() {
        return this.swipeRefreshLayout == null || !swipeRefreshLayout.isRefreshing();
    }

    @Override
    public boolean isEnabled(int position) {
        // Every position returns the list-wide answer, so no row can be tapped during a refresh; a
        // null SwipeRefreshLayout leaves all rows enabled.
        return this.areAllItemsEnabled();
    }
}
