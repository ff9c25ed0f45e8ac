/*
 * Acts on the outcome of the event list request on the UI thread. On success it hides the error
 * view and reloads the list. On failure it shows the error view only when no key dates are stored
 * locally, so a cached list stays visible.
 */
package ru.cynevan.android.ui.profile.selector.fragment;

import ru.cynevan.android.db.dao.KeyDateDao;

class LoadCallbackTask implements Runnable{
    final KeyDateLoadCallback owner;

    LoadCallbackTask(KeyDateLoadCallback owner) {
        this.owner=owner;
    }

    @Override
    public void run() {
        if (owner.request == null) {
            // isAdded guards against touching the activity after the fragment has been removed.
            if (owner.owner.isAdded()) {
                owner.owner.getBaseActivity().hideErrorView();
                owner.owner.getActivity().getSupportLoaderManager().restartLoader(0, null, owner.owner);
            }
        } else {
            if (KeyDateDao.count() == 0 && owner.owner.isAdded()) {
                owner.owner.getBaseActivity().showErrorView();
            }
        }
    }
}
