/*
 * Finishes an event removal on the UI thread once the request ends. The please-wait state is
 * closed first. On error a toast shows the failure and the local row is kept. Otherwise the row is
 * deleted by id. Either way loader 0 is restarted so the list reflects the database.
 */
package ru.cynevan.android.ui.profile.selector.fragment;

import ru.cynevan.android.db.dao.KeyDateDao;
import ru.cynevan.android.ui.base.dialog.ToastDialogFragment;

class DeleteCallbackTask implements Runnable {
    final KeyDateDeleteCallback owner;

    DeleteCallbackTask(KeyDateDeleteCallback owner) {
        this.owner=owner;
    }

    @Override
    public void run() {
        owner.owner.dismissPleaseWait();
        if (owner.request != null) {
            ToastDialogFragment.show(owner.owner.getActivity(), owner.request);
        } else {
            KeyDateDao.deleteById(owner.keyDate.getInt("_id"));
        }

        owner.owner.getActivity().getSupportLoaderManager().restartLoader(0, null, owner.owner);
    }
}
