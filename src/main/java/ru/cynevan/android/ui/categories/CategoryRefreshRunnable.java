/*
 * Runs on the UI thread after a successful category request. It stops the spinner and restarts
 * loader 35107 with forceLoad so the list reloads at once.
 */
package ru.cynevan.android.ui.categories;

class CategoryRefreshRunnable implements Runnable {
	private final CategoryRequestListener listener;

	CategoryRefreshRunnable(CategoryRequestListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.refreshLayout.setRefreshing(false);
		listener.activity.getSupportLoaderManager().restartLoader(35107, null, listener.activity).forceLoad();
	}
}
