package ru.cynevan.android.ui.club.gifts.list;

import android.widget.TextView;

/**
 * GiftViewHolder.java<br/>
 * Object which hold {@link android.view.View} state with {@link ru.cynevan.android.db.model.Gift}
 */
class GiftViewHolder {

    final GiftsListFragment fragment;

    /**
     * Rewritten on every bindView, so a recycled view always carries the id of the row it
     * currently shows.
     */
    int giftId;

    TextView nameView;

    GiftViewHolder(GiftsListFragment fragment) {
        this.fragment = fragment;
    }

}
