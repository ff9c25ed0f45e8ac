/*
 * Fills list rows of a label and a switch from a cursor of club interests, keeping the views in an
 * InterestViewHolder stored as the row tag. Each switch gets an InterestCheckListener that acts
 * through the owning ThemesStepFragment.
 */
package ru.cynevan.android.ui.card.create.wizard.fragment;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.cynevan.android.R;
import ru.cynevan.android.db.model.ClubInterests;

import su.elreza.android.util.ViewUtils;

/**
 * Адаптер списка тем
 *
 *
 */
class InterestsAdapter extends CursorAdapter {

    /**
     * Фрагмент, которому принадлежит адаптер
     */
    final ThemesStepFragment fragment;

    /**
     * Конструктор
     *
     * @param fragment фрагмент, в котором этот адаптер функционирует
     * @param context контекст
     * @param cursor курсор
     */
    public InterestsAdapter(final ThemesStepFragment fragment, final Context context, final Cursor cursor) {
        // Auto-requery is off, so the list refreshes only when the listener restarts the
        // fragment's loader.
        super(context, cursor, false);
        this.fragment = fragment;
    }

    @Override
    public int getItemViewType(final int position) {
        // The last row is type 1 and all others are type 0; with 5 rows, position 4 is type 1.
        return (position == getCount() - 1) ? 1 : 0;
    }

    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        View view = null;

        // If the fragment is detached, nothing is inflated and null is returned.
        if (this.fragment.getActivity() != null) {

            view = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.item_interests, null);
            final InterestViewHolder holder = new InterestViewHolder(this.fragment);

            holder.label = ViewUtils.findView(view, R.id.lbName);
            holder.toggle = ViewUtils.findView(view, R.id.chkInterests);

            view.setTag(holder);
        }

        return view;
    }

    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {

        final ClubInterests interests = new ClubInterests(cursor);

        final InterestViewHolder holder = (InterestViewHolder) view.getTag();
        holder.label.setText(interests.getString("name"));
        // The _id is stored as an Integer because the listener casts the tag back to Integer.
        holder.toggle.setTag(Integer.valueOf(interests.getInt("_id")));
        holder.toggle.setCheckedNoAnimation(interests.getBoolean("checked"), false);
        holder.toggle.jumpDrawablesToCurrentState();
        // Set after the checked state, replacing any listener left from an earlier binding of this
        // reused view.
        holder.toggle.setOnCheckedChangeListener(new InterestCheckListener(InterestsAdapter.this));
    }
}
