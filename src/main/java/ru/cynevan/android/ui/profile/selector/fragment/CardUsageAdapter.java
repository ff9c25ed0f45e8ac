/*
 * Cursor adapter for the card list. newView inflates a row and keeps its views in a CardViewHolder
 * tag, and bindView fills them from a BankCard built on the current cursor row. The switch shows
 * the stored flag; a click goes through CardToggleListener to the database and comes back through
 * a loader restart as a new cursor.
 */
package ru.cynevan.android.ui.profile.selector.fragment;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ru.cynevan.android.R;
import ru.cynevan.android.db.CardIconLookup;
import ru.cynevan.android.db.model.BankCard;
import ru.cynevan.android.utils.AnimationLessSwitch;
import su.elreza.android.util.ViewUtils;

@SuppressWarnings("ConstantConditions")
class CardUsageAdapter extends CursorAdapter {

    final InterestsSelectorFragment fragment;

    public CardUsageAdapter(InterestsSelectorFragment fragment, Context context, Cursor c) {
        // autoRequery is false, so the adapter never requeries by itself and fresh rows must
        // arrive as a new cursor.
        super(context, c, false);

        this.fragment = fragment;
    }

    /**
     * Example: with 4 rows, position 3 is type 1 and positions 0 to 2 are type 0; bindView hides
     * the separator under the type 1 row.
     */
    @Override
    public int getItemViewType(int position) {
        /* ВНИМАНИЕ! Тут жесткое кодирование, внимательно следите за константами! */
        return position == getCount() - 1 ? 1 : 0;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // Stays null when the fragment has no activity.
        View view = null;
        if (fragment.getActivity() != null) {
            view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_card_in_usage, null);

            CardViewHolder holder = new CardViewHolder(fragment);
            holder.title = ViewUtils.findView(view, R.id.lbName);
            holder.icon = ViewUtils.findView(view, R.id.cardIcon);
            holder.checkBox = ViewUtils.findView(view, R.id.chkCard);
            holder.separator = ViewUtils.findView(view, R.id.separator);
            view.setTag(holder);
        }
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        BankCard card = new BankCard(cursor);

        CardViewHolder holder = (CardViewHolder) view.getTag();

        // CursorAdapter has already moved the cursor to the row being bound, so its position is
        // this row's position.
        holder.separator.setVisibility(getItemViewType(getCursor().getPosition()) == 1 ? View.GONE : View.VISIBLE);
        holder.title.setText(card.getString("title"));
        holder.icon.setImageResource(CardIconLookup.getIconId(card.getString("title")));
        holder.checkBox.setCheckedNoAnimation(card.getBoolean("checked"), false);
        holder.checkBox.jumpDrawablesToCurrentState();
        holder.checkBox.setTag(card);
        holder.checkBox.setOnClickListener(new CardToggleListener(this));
    }
}
