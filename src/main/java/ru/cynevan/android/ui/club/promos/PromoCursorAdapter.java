/*
 * Binds promo cursor rows to list cells. The base SimpleCursorAdapter copies the name and icon
 * columns into their mapped views. bindView first sets the cell background and the new badge from
 * the is_new and icon columns. setViewImage hands promo icon URLs to RequestManager, using the
 * shared Volley executor fetched once at construction.
 */
package ru.cynevan.android.ui.club.promos;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;

import ru.cynevan.android.R;

import su.elreza.android.image.RequestManager;
import su.elreza.android.util.VolleyProvider;

class PromoCursorAdapter extends SimpleCursorAdapter {

    final PromoListActivity activity;
    private final int newCellColor;
    private final int cellColor;
    private final ExecutorService executor;

    PromoCursorAdapter(PromoListActivity activity, Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
        this.activity = activity;
        // Both colors are resolved once here rather than per row, because bindView runs for every
        // cell shown.
        this.newCellColor = activity.getResources().getColor(R.color.new_cell_background);
        this.cellColor = activity.getResources().getColor(R.color.cell_background);
        this.executor = VolleyProvider.getExecutor();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Any positive is_new counts as new; 0 or a negative value gets the normal background.
        boolean isNew = cursor.getInt(cursor.getColumnIndex("is_new")) > 0;
        boolean hasIcon = !TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("icon")));
        if (isNew) {
            view.findViewById(R.id.promoCell).setBackgroundColor(newCellColor);
        } else {
            view.findViewById(R.id.promoCell).setBackgroundColor(cellColor);
        }
        // The badge needs both flags, so a new promo without an icon keeps it INVISIBLE. Unlike
        // GONE, INVISIBLE still reserves the badge's space.
        if (isNew && hasIcon) {
            view.findViewById(R.id.newIcon).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.newIcon).setVisibility(View.INVISIBLE);
        }
        // Runs last so the base class fills the name text and routes the icon column to
        // setViewImage below.
        super.bindView(view, context, cursor);
    }

    @Override
    public void setViewImage(ImageView view, String url) {
        switch (view.getId()) {
            case R.id.promoIcon:
                RequestManager requestManager = RequestManager.getInstance();
                // An empty or null URL collapses the image with GONE. The other branch must set
                // VISIBLE again because list cells are recycled and may carry GONE from an earlier
                // row.
                if (TextUtils.isEmpty(url)) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                    RequestManager.getInstance().displayImage(executor, requestManager.getHandler(), view, url);
                }
                break;
            default:
                super.setViewImage(view, url);
                break;
        }
    }
}
