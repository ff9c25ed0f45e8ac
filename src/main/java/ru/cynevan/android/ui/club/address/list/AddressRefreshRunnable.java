/*
 * Runs on the UI thread after the address request ends, removing the wait message and then
 * reloading the cursor or showing an error.
 */
package ru.cynevan.android.ui.club.address.list;

import ru.cynevan.android.db.dao.ShopAddressDao;

class AddressRefreshRunnable implements Runnable {
    final AddressLoadCallback callback;

    AddressRefreshRunnable(AddressLoadCallback addressLoadCallback) {
        callback = addressLoadCallback;
    }

    @Override
    public void run() {
        callback.fragment.dismissPleaseWait();
        if (callback.error == null) {
            if (callback.fragment.isAdded()) {
                callback.fragment.getBaseActivity().hideErrorView();
                callback.fragment.getLoaderManager().restartLoader(0, null, callback.fragment).forceLoad();
            }
        } else {
            // The error view appears only when no shop addresses are stored at all, for any club,
            // and the fragment is attached.
            if (ShopAddressDao.count() == 0 && callback.fragment.isAdded()) {
                callback.fragment.getBaseActivity().showErrorView();
            }
        }
    }
}
