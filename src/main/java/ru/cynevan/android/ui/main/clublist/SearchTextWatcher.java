/*
 * Restarts the club list loader whenever the search text changes, with the fragment as the loader
 * callback.
 */
package ru.cynevan.android.ui.main.clublist;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Each edit of the search field reloads the club list (10909853); handleLoadResult filters the
 * new result by the field's text.
 */
class SearchTextWatcher implements TextWatcher {
    final ClubsFragment fragment;

    SearchTextWatcher(ClubsFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // restartLoader drops an unfinished load's result, so only the latest text's load arrives;
        // forceLoad begins that load at once.
        fragment.getLoaderManager().restartLoader(10909853, null, fragment).forceLoad();
    }

    @Override public void afterTextChanged(Editable s) {
    }
}
