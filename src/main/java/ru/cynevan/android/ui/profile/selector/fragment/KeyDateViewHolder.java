/*
 * Caches a list row's name and category views and the row's key date id, which is read on click to
 * open the editor.
 */
package ru.cynevan.android.ui.profile.selector.fragment;

import android.widget.TextView;

class KeyDateViewHolder {
    final KeyDateListFragment owner;

    KeyDateViewHolder(KeyDateListFragment owner) {
        this.owner=owner;
    }

    int keyDateId;
    TextView nameView;
    TextView categoryView;
}
