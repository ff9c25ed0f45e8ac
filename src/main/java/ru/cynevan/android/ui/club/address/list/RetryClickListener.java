/*
 * Reruns AddressListFragment.loadAddresses when the retry control set up by onRepeatCreate is
 * tapped.
 */
package ru.cynevan.android.ui.club.address.list;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final AddressListFragment fragment;

    RetryClickListener(AddressListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadAddresses();
    }
}
