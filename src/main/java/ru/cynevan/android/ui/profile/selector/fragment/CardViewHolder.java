/*
 * Caches the views of one card row. They are found once in CardUsageAdapter.newView and kept as
 * the row's tag, so bindView skips the lookups.
 */
package ru.cynevan.android.ui.profile.selector.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ru.cynevan.android.utils.AnimationLessSwitch;

class CardViewHolder {

    final InterestsSelectorFragment fragment;
    TextView title;
    ImageView icon;
    AnimationLessSwitch checkBox;
    View separator;

    CardViewHolder(InterestsSelectorFragment fragment) {
        this.fragment = fragment;
    }
}
