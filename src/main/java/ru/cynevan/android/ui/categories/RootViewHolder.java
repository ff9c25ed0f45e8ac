/*
 * Holder for root rows: the icon and title from the child holder plus a divider view, which the
 * adapter hides on the first row.
 */
package ru.cynevan.android.ui.categories;

import android.view.View;

import ru.cynevan.android.R;

class RootViewHolder extends ChildViewHolder {

    final CategoryTreeAdapter adapter;

    View divider;

    RootViewHolder(CategoryTreeAdapter adapter, View v) {
        super(adapter, v);
        this.adapter = adapter;
        this.divider = v.findViewById(R.id.divider);
    }
}
