/*
 * Writes a user's switch toggle to the local club-interests table, then restarts loader 43163 so
 * the list is requeried with the new state.
 */
package ru.cynevan.android.ui.club.interests.list;

import android.widget.CompoundButton;

import ru.cynevan.android.db.dao.ClubInterestsDao;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    final InterestsAdapter adapter;

    CheckChangeListener(final InterestsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Skips changes made in code, such as bindView setting a recycled row's state while its
        // previous listener is still attached.
        if (buttonView.isPressed()) {
            ClubInterestsDao.setChecked(
                    (Integer) buttonView.getTag(), adapter.fragment.clubId,
                    adapter.fragment.getUserManager().getUserId(),
                    isChecked
            );

            adapter.fragment.getLoaderManager().restartLoader(43163, null, adapter.fragment);
        }
    }

}
