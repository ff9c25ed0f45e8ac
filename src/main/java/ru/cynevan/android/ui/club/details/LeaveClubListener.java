/*
 * Runs when the leave-club confirmation is accepted, asking the API manager to remove the user's
 * card; LeaveClubCallback handles the outcome.
 */
package ru.cynevan.android.ui.club.details;

import ru.cynevan.android.ui.base.dialog.ConfirmListener;

class LeaveClubListener implements ConfirmListener {
    final ClubFragment fragment;
    LeaveClubListener(ClubFragment clubFragment) {
        this.fragment = clubFragment;
    }

    @Override
    public void onConfirm() {
        fragment.getApiManager().removeCard(fragment.userInClub, new LeaveClubCallback(this));
    }
}
