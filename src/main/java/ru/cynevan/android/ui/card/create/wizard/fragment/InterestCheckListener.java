/*
 * Saves a topic switch's new state for the club and current user, recounts the user's checked
 * topics, restarts loader 1 so the list reloads, and posts the count as an EventThemesSelected.
 * The switch tag holds the topic id set by InterestsAdapter.
 */
package ru.cynevan.android.ui.card.create.wizard.fragment;

import android.widget.CompoundButton;

import ru.cynevan.android.db.dao.ClubInterestsDao;

/**
 * Слушатель переключения интереса в списке тем
 */
class InterestCheckListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * адаптер списка тем
     */
    private final InterestsAdapter adapter;

    /**
     * Конструктор слушателя
     *
     * @param adapter адаптер списка тем
     */
    InterestCheckListener(final InterestsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Only changes made while the user presses the switch are handled, so state set from code,
        // as in binding, is ignored.
        if (buttonView.isPressed()) {
            ClubInterestsDao.setChecked(
                    ((Integer) buttonView.getTag()).intValue(),
                    this.adapter.fragment.mClubId,
                    this.adapter.fragment.getUserManager().getUserId(),
                    isChecked
            );

            // Counted after the write, so it includes this toggle.
            final int checked = ClubInterestsDao.countChecked(
                    this.adapter.fragment.mClubId,
                    this.adapter.fragment.getUserManager().getUserId()
            );

            this.adapter.fragment.getLoaderManager().restartLoader(1, null, this.adapter.fragment).forceLoad();

            // посылаем сигнал об изменении количеств выбранных тем (интересов)
            de.greenrobot.event.EventBus.getDefault().post(new BaseStepFragment.EventThemesSelected(checked));
        }
    }
}
