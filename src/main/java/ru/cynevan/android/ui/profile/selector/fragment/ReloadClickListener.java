/*
 * Retry action returned by onRepeatCreate. It starts the events request again, and that request
 * refreshes the list when it finishes.
 */
package ru.cynevan.android.ui.profile.selector.fragment;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final KeyDateListFragment owner;

    ReloadClickListener(KeyDateListFragment owner) {
        this.owner=owner;
    }

    @Override
    public void onClick(final View view) {
        owner.reloadKeyDates();
    }
}
