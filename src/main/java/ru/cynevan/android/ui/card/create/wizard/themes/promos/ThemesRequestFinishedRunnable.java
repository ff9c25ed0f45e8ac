package ru.cynevan.android.ui.card.create.wizard.themes.promos;

import ru.cynevan.android.db.dao.ClubInterestsDao;

class ThemesRequestFinishedRunnable implements Runnable {
	final ThemesRequestListener listener;

	ThemesRequestFinishedRunnable(ThemesRequestListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.fragment.dismissPleaseWait();

		// On success the activity is notified and loader 1 reloads only while the fragment is
		// attached. On error the empty message appears only if nothing is cached for this club.
		if (listener.error == null) {
			if (listener.fragment.isAdded()) {
				listener.fragment.getBaseActivity().hideErrorView();
				// get fresh data from cache
				listener.fragment.getLoaderManager().restartLoader(1, null, listener.fragment).forceLoad();
			}
		} else if (ClubInterestsDao.countByClub(listener.fragment.clubId) == 0) {
			// cache is empty
			if (listener.fragment.isAdded()) {
				listener.fragment.getBaseActivity().showErrorView();
			}
		}
	}
}
