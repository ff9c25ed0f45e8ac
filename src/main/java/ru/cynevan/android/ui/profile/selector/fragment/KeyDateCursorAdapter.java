/*
 * Binds key date rows from a database cursor to list items for KeyDateListFragment. Each row shows
 * the event name with day and month, and a category label built from the stored category id. The
 * label uses the fragment's category name arrays. The row's view holder keeps the key date id for
 * the fragment's click handler.
 */
package ru.cynevan.android.ui.profile.selector.fragment;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import ru.cynevan.android.R;
import ru.cynevan.android.db.model.KeyDate;

import su.elreza.android.util.ViewUtils;

class KeyDateCursorAdapter extends CursorAdapter {
    final KeyDateListFragment owner;

    public KeyDateCursorAdapter(KeyDateListFragment owner, Context context, Cursor c) {
        // The true flag asks the adapter to requery automatically when the cursor reports a
        // change.
        super(context, c, true);
        this.owner=owner;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        View result = null;
        // When the fragment is detached, no row view is built and null is returned.
        if (owner.getActivity() != null) {

            result = LayoutInflater.from(owner.getActivity()).inflate(R.layout.item_key_date, null);
            KeyDateViewHolder viewHolder = new KeyDateViewHolder(owner);
            viewHolder.nameView = ViewUtils.findView(result, R.id.lbName);
            viewHolder.categoryView = ViewUtils.findView(result, R.id.lbCategory);
            result.setTag(viewHolder);


        }
        return result;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // A new model is built from the cursor's current row for each bind.
        KeyDate keyDate = new KeyDate(cursor);
        KeyDateViewHolder viewHolder = (KeyDateViewHolder) view.getTag();

        viewHolder.keyDateId = keyDate.getInt("_id");
        GregorianCalendar calendar = (GregorianCalendar) GregorianCalendar.getInstance();
        calendar.setTimeInMillis(keyDate.getLong("date"));
        String eventName = keyDate.getString("event_name");
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        // Calendar months are zero-based, hence +1. For example, March 5 shows as "Birthday
        // 05/03".
        viewHolder.nameView.setText(String.format("%s %02d/%02d", eventName, dayOfMonth, month + 1));

        try {
            StringBuilder catName = new StringBuilder();
            int catId = keyDate.getInt("date_category_id");
            // 101 gives categoryNames[3]. 34 gives categoryNames[1] followed by
            // slaveCategoryNames[4]. 12 gives categoryNames[0] followed by slaveCategoryNames[2].
            if (catId >= 100) {
                catId = catId - 98;
                catName.append(owner.categoryNames[catId]);
            } else {
                int catPosition;
                if (catId < 30) catPosition = 0;
                else catPosition = 1;

                if (catPosition == 0) {
                    catId = keyDate.getInt("date_category_id") - 10;

                } else {
                    catId = keyDate.getInt("date_category_id") - 30;
                }
                catName.append(owner.categoryNames[catPosition]).append(" ").append(owner.slaveCategoryNames[catId]);
            }
            viewHolder.categoryView.setText(catName.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
