/*
 * Callbacks that the interests fragment passes to RequestLauncher. requestInterests starts the
 * server load with the fragment's shared request callback. onNetworkChecked shows the stored
 * interests through loader 0 when the local table has rows, and otherwise shows an internet error
 * toast.
 */
package ru.cynevan.android.ui.register.selector.interests;

import ru.cynevan.android.R;
import ru.cynevan.android.db.dao.InterestsDao;
import ru.cynevan.android.ui.base.dialog.ToastDialogFragment;
import su.elreza.android.utils.LoadCallback;

class ConnectionListener implements LoadCallback {
    final InterestsSelectorFragment fragment;

    ConnectionListener(InterestsSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void requestInterests() {
        fragment.getApiManager().loadInterestList(fragment.requestCallback);
    }

    @Override
    public void onNetworkChecked() {
        if(InterestsDao.count()!=0){
            fragment.getActivity().getSupportLoaderManager().initLoader(0, null, fragment);
        } else {
            ToastDialogFragment.show(fragment.getActivity(), R.string.toast_internet_error);
        }
    }
}
