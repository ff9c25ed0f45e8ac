/*
 * Holds one interest row's name label and switch; it is built in ThemesAdapter.newView and stored
 * as the row view's tag.
 */
package ru.cynevan.android.ui.card.create.wizard.themes.promos;

import android.widget.TextView;

import ru.cynevan.android.utils.AnimationLessSwitch;

class ThemeViewHolder {
	final ThemesPromosFragment fragment;

	TextView nameView;
	AnimationLessSwitch checkBox;

	ThemeViewHolder(ThemesPromosFragment fragment) {
		this.fragment = fragment;
	}
}
