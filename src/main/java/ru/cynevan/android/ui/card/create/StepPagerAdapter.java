/*
 * Supplies the step pager's fragments. Each position gets a new instance of the fragment class of
 * the Flow.Step that the activity returns for it. The page count is a separate counter that starts
 * at 1 and changes only through setCurrentPosition.
 */
package ru.cynevan.android.ui.card.create;

import android.support.v4.app.Fragment;

import ru.cynevan.android.utils.flow.Flow;

class StepPagerAdapter extends StepPagesAdapter {

	private int currentPosition = 1;
	final BaseDemoCardActivity activity;
	private Fragment currentFragment;
	
	public StepPagerAdapter(final BaseDemoCardActivity activity) {
		super(activity.getSupportFragmentManager());
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		// Stays null when the activity has no step for the position, or when reflective creation
		// throws.
		Fragment result = null;
		Flow.Step step = activity.getStep(position);
		if (step != null) {
			try {
				result = (Fragment) step.getFragmentClass().
						newInstance();
				currentFragment = result;
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public int getCount() {
		// Pages 0 to currentPosition - 1 exist. With 3, positions 0, 1 and 2 can be shown.
		return currentPosition;
	}

	public void setCurrentPosition(final int currentPosition) {
		this.currentPosition = currentPosition;
		// The refresh goes through the activity's pagerAdapter field, and is skipped while that
		// field is still null.
		if (activity.pagerAdapter != null) {
			activity.pagerAdapter.notifyDataSetChanged();
		} 
	}

}
