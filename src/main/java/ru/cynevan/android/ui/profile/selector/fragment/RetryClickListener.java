/*
 * Click handler that calls reloadInterests on an InterestsSelectorFragment; it holds no state
 * beyond that fragment reference.
 */
package ru.cynevan.android.ui.profile.selector.fragment;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final InterestsSelectorFragment fragment;

    RetryClickListener(InterestsSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.reloadInterests();
    }
}
