/*
 * Closes the category list activity by calling finish() when the view this listener is attached to
 * is clicked.
 */
package ru.cynevan.android.ui.categories;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {

    final CategoryListActivity activity;

    FinishOnClickListener(CategoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
