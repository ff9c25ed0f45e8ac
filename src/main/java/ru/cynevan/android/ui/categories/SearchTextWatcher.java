/*
 * Connects the category screen's search field to its loader, restarting the load after each edit.
 */
package ru.cynevan.android.ui.categories;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Reloads the clubs on every change of the search text; onCategoriesLoaded then shows the tree
 * for an empty text and the clubs whose name holds the text otherwise.
 */
class SearchTextWatcher implements TextWatcher {

    final CategoryListActivity activity;

    SearchTextWatcher(CategoryListActivity activity) {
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
        // restartLoader drops an unfinished load's result, so quick typing delivers only the
        // latest; forceLoad begins the new load at once.
        activity.getSupportLoaderManager().restartLoader(35107, null, activity).forceLoad();
    }
}
