/*
 * Cursor adapter for the interests list. newView inflates a row and attaches a ViewHolder, and
 * bindView fills the row from the current cursor position. bindView wraps that row in an Interests
 * model, which also becomes the switch's tag for InterestCheckListener.
 */
package ru.cynevan.android.ui.register.selector.interests;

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

/**
 * Adapter for interests item.
 */

class InterestsAdapter extends CursorAdapter {
    final InterestsSelectorFragment fragment;

    public InterestsAdapter(InterestsSelectorFragment fragment, Context context, Cursor c) {
        // Passing false turns off automatic requery; new data arrives only when the fragment hands
        // over a new cursor.
        super(context, c, false);
        this.fragment = fragment;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = null;

        // Rows are inflated only while the fragment is attached to an activity.
        if(fragment.getActivity() != null) {
            view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_interests, null);
            ViewHolder holder = new ViewHolder(fragment);

            holder.titleView = ViewUtils.findView(view, R.id.lbName);
            holder.checkBox = ViewUtils.findView(view, R.id.chkInterests);
            holder.divider = ViewUtils.findView(view, R.id.separator);

            view.setTag(holder);
        }

        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final Interests item = new Interests(cursor);
        final ViewHolder holder = (ViewHolder) view.getTag();

        holder.titleView.setText(item.getString("title"));

        // The divider is hidden on rows of view type 1 and on the last row; with five rows,
        // position 4 shows no divider.
        holder.divider.setVisibility(
                getItemViewType(getCursor().getPosition()) == 1 || getCursor().getPosition() == getCursor().getCount()-1? View.GONE : View.VISIBLE
        );

        holder.checkBox.setTag(item);
        // The state is set before the new listener is attached. Any listener left on a recycled
        // row ignores this change because the switch is not pressed.
        holder.checkBox.setCheckedNoAnimation(item.getBoolean("checked"), false);
        holder.checkBox.jumpDrawablesToCurrentState();

        holder.checkBox.setOnCheckedChangeListener(new InterestCheckListener(this));
    }
}
