/*
 * Cursor adapter for the interest list, built like CardUsageAdapter. A switch's checked state
 * comes from the fragment's checkedStates map, keyed by _id, rather than from the cursor, so flips
 * held in memory survive every rebind. The last row is type 1 and its separator is hidden.
 */
package ru.cynevan.android.ui.profile.selector.fragment;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.cynevan.android.R;
import ru.cynevan.android.db.model.Interests;
import ru.cynevan.android.utils.AnimationLessSwitch;
import su.elreza.android.util.ViewUtils;

@SuppressWarnings("ConstantConditions")
class InterestsAdapter extends CursorAdapter {

    final InterestsSelectorFragment2 fragment;

    public InterestsAdapter(InterestsSelectorFragment2 fragment, Context context, Cursor c) {
        super(context, c, false);

        this.fragment = fragment;
    }

    @Override
    public int getItemViewType(int position) {
        /* ВНИМАНИЕ! Тут жесткое кодирование, внимательно следите за константами! */
        return position == getCount() - 1 ? 1 : 0;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        View view = null;
        if (fragment.getActivity() != null) {
            // Passing the parent with attachToRoot false gives the row the list's layout params
            // without adding it to the list.
            view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_interests, viewGroup, false);
            InterestViewHolder holder = new InterestViewHolder(fragment);

            holder.title = ViewUtils.findView(view, R.id.lbName);
            holder.toggle = ViewUtils.findView(view, R.id.chkInterests);
            holder.row = ViewUtils.findView(view, R.id.separator);

            view.setTag(holder);
        }

        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        Interests interests = new Interests(cursor);
        int id = interests.getInt("_id");

        InterestViewHolder holder = (InterestViewHolder) view.getTag();

        holder.title.setText(interests.getString("title"));
        // Example: with 3 rows only position 2 is type 1, so only that row loses its separator.
        holder.row.setVisibility(getItemViewType(getCursor().getPosition()) == 1 ? View.GONE : View.VISIBLE);
        holder.toggle.setTag(interests);
        holder.toggle.setCheckedNoAnimation(fragment.checkedStates.get(id), false);
        holder.toggle.jumpDrawablesToCurrentState();
        // The listener is replaced on every bind, after the state from checkedStates has been set.
        holder.toggle.setOnCheckedChangeListener(new InterestCheckedListener(this));
    }
}
