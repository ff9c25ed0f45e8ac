/*
 * Retry click handler, returned by onRepeatCreate, that starts another API load of the club's
 * interests.
 */
package ru.cynevan.android.ui.club.interests.list;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final InterestsFragment fragment;

    ReloadClickListener(final InterestsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.requestInterests();
    }
}
