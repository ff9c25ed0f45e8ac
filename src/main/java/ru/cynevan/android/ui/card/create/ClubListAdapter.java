/*
 * Cursor adapter for the club list. It binds "dispname", "logo" and "details" to row views, and an
 * AlphabetIndexer over "dispname" supplies the fast-scroll sections. Images go through
 * setViewImage: the logo loads from its URL, and the indicator shows one of two bitmaps decoded
 * once per adapter. Every row is reported disabled while the linked refresh layout is refreshing,
 * and changeCursor keeps the indexer on the same cursor as the adapter.
 */
package ru.cynevan.android.ui.card.create;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.widget.AlphabetIndexer;
import android.widget.ImageView;
import android.widget.SectionIndexer;

import java.util.concurrent.ExecutorService;

import ru.cynevan.android.R;
import su.elreza.android.util.VolleyProvider;

/**
 * Cursor adapter for the club list, with alphabetical sections on "dispname". Rows are disabled
 * while the refresh layout's isRefreshing() returns true.
 */
public class ClubListAdapter extends SimpleCursorAdapter implements SectionIndexer{

    /**
     * The sections are computed from the cursor's current rows, so they are only correct while the
     * indexer and the adapter share one cursor.
     */
    private final AlphabetIndexer indexer;

    /**
     * Static, so all adapters share one executor for logo loading.
     */
    private final static ExecutorService executor = VolleyProvider.getExecutor();
    private final su.elreza.android.image.RequestManager imageLoader = su.elreza.android.image.RequestManager.getInstance();
    private final SwipeRefreshLayout refreshLayout;

    private Bitmap addIcon;
    private Bitmap infoIcon;

    public ClubListAdapter(Context context,
                           int layout,
                           Cursor c,
                           String[] from,
                           int[] to,
                           int flags,
                           SwipeRefreshLayout refreshLayout) {
        super(context, layout, c, from, to, flags);
        this.refreshLayout = refreshLayout;
        // Space, '#', digits, Latin A–Z and the Cyrillic uppercase letters in alphabet order.
        // AlphabetIndexer expects the rows to be sorted on this column in the same order.
        String alphabet = " #0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZАБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ";
        // getColumnIndex is called on c directly, so the constructor needs a non-null cursor.
        this.indexer = new AlphabetIndexer(c, c.getColumnIndex("dispname"), alphabet);

        Resources resources = context.getResources();

        addIcon = BitmapFactory.decodeResource(resources, R.drawable.ic_content_add);
        infoIcon = BitmapFactory.decodeResource(resources, R.drawable.ic_info);
    }

    @Override
    public void setViewImage(ImageView view, String url) {
        switch (view.getId()) {
            case R.id.imgClubIcon:
                // The "logo" value is a URL that loads off the UI thread into the icon view.
                imageLoader.displayImage(executor, imageLoader.getHandler(), view, url);
                break;
            case R.id.addInfoIndicator:
                // The bound value here is the "details" column. Empty gets the add icon, and any
                // text gets the info icon, matching ClubItemClickListener's choice between the
                // choice screen and a wizard.
                if (TextUtils.isEmpty(url)) {
                    view.setImageBitmap(addIcon);
                } else {
                    view.setImageBitmap(infoIcon);
                }
                break;
            default:
                super.setViewImage(view, url);
                break;
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        // With no refresh layout, rows are always enabled; otherwise taps are blocked while a
        // refresh is replacing the data.
        return refreshLayout == null || !refreshLayout.isRefreshing();
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row shares the same state, so a single answer covers each position.
        return areAllItemsEnabled();
    }

    @Override
    public void changeCursor(Cursor c) {
        // Updating the indexer first means section lookups triggered by the adapter's change
        // notification already see the new rows.
        indexer.setCursor(c);
        super.changeCursor(c);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return indexer.getPositionForSection(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return indexer.getSectionForPosition(position);
    }

    @Override
    public Object[] getSections() {
        return indexer.getSections();
    }

}
