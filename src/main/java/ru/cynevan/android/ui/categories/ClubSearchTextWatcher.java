/*
 * Connects the search field of a category's club list to that activity's loader, restarting the
 * load on each edit.
 */
package ru.cynevan.android.ui.categories;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Reloads the category's clubs on every change of the search text; onCategoriesLoaded filters
 * them by the text present when the load finishes.
 */
class ClubSearchTextWatcher implements TextWatcher {

    final CategoryClubListActivity activity;

    ClubSearchTextWatcher(CategoryClubListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // restartLoader drops an unfinished load's result, and forceLoad begins the new load at
        // once rather than waiting for the loader to start itself.
        activity.getSupportLoaderManager().restartLoader(43487, null, activity).forceLoad();
    }
}
