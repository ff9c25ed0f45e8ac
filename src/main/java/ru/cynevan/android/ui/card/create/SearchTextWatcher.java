/*
 * Connects the card creation search field to the activity's loader; the activity is the loader
 * callback.
 */
package ru.cynevan.android.ui.card.create;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Reloads the club list on every edit of the search field; updateClubList filters the new cursor
 * by the field's text.
 */
class SearchTextWatcher implements TextWatcher {

    final AddCardActivity activity;

    SearchTextWatcher(final AddCardActivity activity) {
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
        // restartLoader drops the result of any unfinished load, so only the newest text's result
        // arrives. forceLoad starts the load now, even if the loader would not start itself.
        activity.getSupportLoaderManager()
                .restartLoader(11047135, null, activity)
                .forceLoad();
    }
}
