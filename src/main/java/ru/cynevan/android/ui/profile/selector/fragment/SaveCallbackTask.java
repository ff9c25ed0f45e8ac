/*
 * Finishes a key date save on the UI thread. It hides the progress overlay and shows any recorded
 * error as a toast. It then reloads the list when the fragment is still attached.
 */
package ru.cynevan.android.ui.profile.selector.fragment;

import ru.cynevan.android.ui.base.dialog.ToastDialogFragment;

class SaveCallbackTask implements Runnable {
    final KeyDateSaveCallback owner;

    SaveCallbackTask(KeyDateSaveCallback owner) {
        this.owner=owner;
    }

    @Override
    public void run() {
        owner.owner.hideProgress();
        if (owner.request != null) {
            ToastDialogFragment.show(owner.owner.getActivity(), owner.request);
        }
        if (owner.owner.isAdded()) {
            // The list is reloaded even after an error, because the local row was already written
            // before the request.
            owner.owner.getActivity().getSupportLoaderManager().restartLoader(0, null, owner.owner);
        }
    }
}
