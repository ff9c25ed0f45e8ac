/*
 * Navigation-button handler that closes AddCardActivity, returning to the previous screen.
 */
package ru.cynevan.android.ui.card.create;

import android.view.View;

class BackClickListener implements View.OnClickListener{

    final AddCardActivity activity;

    BackClickListener(AddCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
