/*
 * Click handler from onRepeatCreate that calls reloadInterests, which starts the catalogue request
 * and so the whole load chain again.
 */
package ru.cynevan.android.ui.profile.selector.fragment;

import android.view.View;

class RepeatClickListener implements View.OnClickListener {

    final InterestsSelectorFragment2 fragment;

    RepeatClickListener(InterestsSelectorFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.reloadInterests();
    }
}
