/*
 * Turns page selections in the step pager into wizard navigation, then posts the new position as
 * an Integer on the default EventBus.
 */
package ru.cynevan.android.ui.card.create;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

	final BaseDemoCardActivity activity;
	
	PageChangeListener(final BaseDemoCardActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Only a lower position counts as backward. With currentPage 2, selecting 1 calls goBack,
		// while selecting 2 or 3 calls goForward.
		final boolean isBackwardScroll = activity.currentPage 
				> position;
		if (isBackwardScroll) {
			activity.goBack();
		} else {
			activity.goForward();
		}
		de.greenrobot.event.EventBus.getDefault().post(position);
	}
	
}
