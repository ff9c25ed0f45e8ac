/*
 * Holds back any notifyDataSetChanged made while finishUpdate is committing the pages, then
 * replays it once after the commit ends.
 */
package ru.cynevan.android.ui.card.create;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

/**
 * Base of the step pagers. support-v4 25 commits the new pages with commitNow and forgets the
 * transaction only after it, and the pages' onResume runs inside that commit. A step that changes
 * the pages from its onResume (the phone step's watcher growing the count, the themes step's
 * overlay measuring the screen) would re-enter the commit; as with the older library, that change
 * follows it.
 */
public abstract class StepPagesAdapter extends FragmentStatePagerAdapter {

	/**
	 * True only during super.finishUpdate; a nested finishUpdate call returns at once.
	 */
	private boolean committing;
	/**
	 * Several changes during one commit collapse into a single notification.
	 */
	private boolean changedWhileCommitting;

	protected StepPagesAdapter(FragmentManager manager) {
		super(manager);
	}

	@Override
	public void notifyDataSetChanged() {
		if (committing) {
			changedWhileCommitting = true;
		} else {
			super.notifyDataSetChanged();
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (committing) {
			return;
		}
		committing = true;
		try {
			super.finishUpdate(container);
		} finally {
			// Reset in finally, so a commit that throws does not leave later notifications
			// deferred for good.
			committing = false;
		}
		// Checked after the flag is cleared, so the replayed notification runs normally instead of
		// being deferred again.
		if (changedWhileCommitting) {
			changedWhileCommitting = false;
			super.notifyDataSetChanged();
		}
	}
}
