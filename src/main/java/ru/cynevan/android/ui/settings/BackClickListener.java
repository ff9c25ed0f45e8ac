package ru.cynevan.android.ui.settings;

import android.view.View;

/**
 * Listener for click on the toolbar navigation button
 */
class BackClickListener implements View.OnClickListener {
    final EulaActivity activity;

    BackClickListener(EulaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
