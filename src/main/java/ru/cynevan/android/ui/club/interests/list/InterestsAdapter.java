/*
 * Binds rows of the club-interests cursor to list items with a name label and a switch, caching
 * the views in a ViewHolder. Each bind stores the interest id in the holder for item clicks and on
 * the switch tag, where CheckChangeListener reads it.
 */
package ru.cynevan.android.ui.club.interests.list;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.cynevan.android.R;
import ru.cynevan.android.db.model.ClubInterests;
import ru.cynevan.android.utils.AnimationLessSwitch;
import su.elreza.android.util.ViewUtils;

class InterestsAdapter extends CursorAdapter {

    final InterestsFragment fragment;

    public InterestsAdapter(final InterestsFragment fragment, Cursor cursor) {
        // The false flag turns off automatic requery; fresh data arrives only through changeCursor
        // from the fragment's loader.
        super(fragment.getActivity(), cursor, false);
        this.fragment = fragment;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        View view = null;

        // Returns a null view when the fragment is detached, since inflation needs its activity.
        if (fragment.getActivity() != null) {
            view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_interests, null);

            ViewHolder viewHolder = new ViewHolder(fragment);
            viewHolder.nameView = ViewUtils.findView(view, R.id.lbName);
            viewHolder.checkBox = ViewUtils.findView(view, R.id.chkInterests);
            view.setTag(viewHolder);
        }

        return view;
    }


    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Fill views holder with data from cursor
        ClubInterests interest = new ClubInterests(cursor);
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.interestId = interest.getInt("_id");
        viewHolder.nameView.setText(interest.getString("name"));
        viewHolder.checkBox.setTag(interest.getInt("_id"));


        // The state is set before the new listener is attached, and jumpDrawablesToCurrentState
        // makes a recycled switch show it at once instead of animating from the previous row's
        // state.
        viewHolder.checkBox.setCheckedNoAnimation(interest.getBoolean("checked"), false);
        viewHolder.checkBox.jumpDrawablesToCurrentState();
        viewHolder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this));
    }

}
