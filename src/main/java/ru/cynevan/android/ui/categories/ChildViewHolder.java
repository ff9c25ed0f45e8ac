/*
 * Caches a row's expand indicator and text views, looked up once when the row is inflated and then
 * reached through the row's tag on reuse.
 */
package ru.cynevan.android.ui.categories;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.cynevan.android.R;

class ChildViewHolder {

    final CategoryTreeAdapter adapter;

    ImageView icon;
    TextView title;

    ChildViewHolder(CategoryTreeAdapter adapter, View v) {
        this.adapter = adapter;
        this.icon = (ImageView) v.findViewById(R.id.expand_indicator);
        this.title = (TextView) v.findViewById(R.id.text);
    }
}
