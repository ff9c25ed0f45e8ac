package ru.cynevan.android.ui.main.billboard;

import android.view.View;

class BillboardListBackListener implements View.OnClickListener {
    final BillboardListActivity activity;

    BillboardListBackListener(BillboardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Toolbar navigation closes the list screen.
        activity.finish();
    }
}
