/*
 * Runs on the UI thread after the promocodes request. On success it hides the overlay, sets
 * promocodesUpdated and restarts the category loader; on error it shows the message.
 */
package ru.cynevan.android.ui.club.details;

class LoaderStartTask implements Runnable {
    final ClubLoadCallback owner;

    LoaderStartTask(ClubLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.error ==  null) {
            owner.fragment.hideWaitDialog();
            owner.fragment.promocodesUpdated = true;
            owner.fragment.getLoaderManager().restartLoader(39562, null, owner.fragment);
        } else {
            owner.fragment.showError(owner.error.getMessage());
        }
    }
}
