/*
 * Empties the activity's search field when the view this listener is attached to is clicked.
 */
package ru.cynevan.android.ui.categories;

import android.view.View;

class ClearTextOnClickListener implements View.OnClickListener {

    final CategoryListActivity activity;

    ClearTextOnClickListener(CategoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.searchField.setText("");
    }
}
