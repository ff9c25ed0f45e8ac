/*
 * Holds a row's views and is kept as the row's tag by InterestsAdapter, so bindView reuses them
 * without new lookups.
 */
package ru.cynevan.android.ui.register.selector.interests;

import android.view.View;
import android.widget.TextView;

import ru.cynevan.android.utils.AnimationLessSwitch;

class ViewHolder {
    TextView titleView;
    AnimationLessSwitch checkBox;
    View divider;
    final InterestsSelectorFragment fragment;

    ViewHolder(InterestsSelectorFragment fragment) {
        this.fragment = fragment;
    }
}
