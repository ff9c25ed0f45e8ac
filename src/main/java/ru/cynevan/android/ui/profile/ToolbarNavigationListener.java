/*
 * Closes the profile editor when the toolbar navigation icon is tapped, without running the save
 * flow.
 */
package ru.cynevan.android.ui.profile;

import android.view.View;

class ToolbarNavigationListener implements View.OnClickListener {
    final UserDataActivity activity;

    ToolbarNavigationListener(final UserDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
