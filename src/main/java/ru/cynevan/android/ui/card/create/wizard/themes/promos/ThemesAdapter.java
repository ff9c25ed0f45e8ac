/*
 * Binds the club-interests cursor to rows of R.layout.item_interests. newView builds a row
 * together with its ThemeViewHolder. bindView fills the name and switch from the current cursor
 * row and attaches an InterestToggleListener, which reaches the fragment through this adapter's
 * fragment field.
 */
package ru.cynevan.android.ui.card.create.wizard.themes.promos;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.cynevan.android.R;
import ru.cynevan.android.db.model.ClubInterests;
import su.elreza.android.util.ViewUtils;

class ThemesAdapter extends CursorAdapter {
	final ThemesPromosFragment fragment;

	public ThemesAdapter(ThemesPromosFragment fragment, Context context, Cursor c) {
		// Passing false turns off automatic requery; new data arrives only as cursors handed to
		// changeCursor in onInterestsLoaded.
		super(context, c, false);
		this.fragment = fragment;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflation uses the fragment's activity, so a row is built only while the fragment is
		// attached.
		if (fragment.getActivity() != null) {
			View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_interests, null);
			ThemeViewHolder viewHolder = new ThemeViewHolder(fragment);
			viewHolder.nameView = ViewUtils.findView(view, R.id.lbName);
			viewHolder.checkBox = ViewUtils.findView(view, R.id.chkInterests);
			view.setTag(viewHolder);
			return view;
		}
		return null;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ClubInterests interest = new ClubInterests(cursor);

		ThemeViewHolder viewHolder = (ThemeViewHolder) view.getTag();
		viewHolder.nameView.setText(interest.getString("name"));
		// Setting the state without animation and then jumping the drawables keeps a recycled row
		// from animating from its previous item's state.
		viewHolder.checkBox.setCheckedNoAnimation(interest.getBoolean("checked"), false);
		viewHolder.checkBox.jumpDrawablesToCurrentState();
		// The row's _ID on the switch tag is what InterestToggleListener passes to
		// ClubInterestsDao.setChecked.
		viewHolder.checkBox.setTag(Integer.valueOf(interest.getInt(BaseColumns._ID)));
		viewHolder.checkBox.setOnClickListener(new InterestToggleListener(this, interest));
	}
}
