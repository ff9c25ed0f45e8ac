/*
 * Binds a cursor of gift rows to list items for GiftsListFragment. newView inflates each row once
 * and tags it with a GiftViewHolder. bindView runs for both new and recycled rows and refreshes
 * the holder's gift id and name from the current cursor row.
 */
package ru.cynevan.android.ui.club.gifts.list;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.cynevan.android.R;
import ru.cynevan.android.db.model.Gift;

import su.elreza.android.util.ViewUtils;

/**
 * GiftsAdapter.java<br/>
 * {@link CursorAdapter} implementation. Contains cursor of {@link ru.cynevan.android.db.model.Gift}
 */
class GiftsAdapter extends CursorAdapter {

    final GiftsListFragment fragment;

    public GiftsAdapter(GiftsListFragment fragment, Cursor c) {
        // The false flag turns off auto-requery, so the adapter does not reload on content
        // changes; GiftsListFragment supplies fresh cursors through changeCursor instead.
        super(fragment.getActivity(), c, false);
        this.fragment = fragment;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = null;

        // Returns a null view when the fragment is no longer attached to an activity.
        if (null != fragment.getActivity()) {
            view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_gifts, null);

            GiftViewHolder holder = new GiftViewHolder(fragment);
            holder.nameView = ViewUtils.findView(view, R.id.lbName);
            view.setTag(holder);
        }
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor c) {
        Gift gift = new Gift(c);

        GiftViewHolder holder = (GiftViewHolder) view.getTag();

        holder.giftId = gift.getInt("_id");
        holder.nameView.setText(gift.getString("name"));

    }
}
