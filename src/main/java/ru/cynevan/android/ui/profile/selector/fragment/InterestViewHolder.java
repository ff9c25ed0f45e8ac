/*
 * Holds one interest row's title, switch and root view, so rows can be rebound without repeated
 * view lookups.
 */
package ru.cynevan.android.ui.profile.selector.fragment;

import android.view.View;
import android.widget.TextView;

import ru.cynevan.android.utils.AnimationLessSwitch;

class InterestViewHolder {
    final InterestsSelectorFragment2 owner;

    InterestViewHolder(InterestsSelectorFragment2 owner) {
        this.owner = owner;
    }

    TextView title;
    AnimationLessSwitch toggle;
    View row;
}
