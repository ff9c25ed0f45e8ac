/*
 * Caches one row's label and switch from newView so bindView skips view lookups; onItemClick reads
 * interestId.
 */
package ru.cynevan.android.ui.club.interests.list;

import android.widget.TextView;

import ru.cynevan.android.utils.AnimationLessSwitch;

class ViewHolder {

    final InterestsFragment fragment;
    int interestId;
    TextView nameView;
    AnimationLessSwitch checkBox;

    ViewHolder(final InterestsFragment fragment) {
        this.fragment = fragment;
    }
}
