/*
 * Click listener set on the club info container, holding a reference to its owning club fragment.
 */
package ru.cynevan.android.ui.club.details;

import android.view.View;

class ContainerClickListener implements View.OnClickListener {
    final ClubFragment fragment;
    ContainerClickListener(ClubFragment clubFragment) {
        this.fragment = clubFragment;
    }

    @Override
    public void onClick(View v) {

    }
}
