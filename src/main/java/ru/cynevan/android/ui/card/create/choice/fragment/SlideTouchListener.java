/*
 * Gives the current club slide a stretch effect while the user drags. The slide view is found by
 * its "view" + position tag in the owner's pager. On a downward drag each padding grows by one
 * pixel per move event, until the bottom padding reaches 50. On release the saved left and right
 * paddings come back and top and bottom return to 0. The touch is consumed only when a tagged
 * slide view was found.
 */
package ru.cynevan.android.ui.card.create.choice.fragment;

import android.view.MotionEvent;
import android.view.View;

class SlideTouchListener implements View.OnTouchListener {

	final ClubInfoFragment owner;
	
	private View touchedView;
	float lastX;
	float lastY;
	boolean scrollingUp;
    int paddingLeft;
    int paddingRight;

	SlideTouchListener(final ClubInfoFragment fragment) {
		this.owner = fragment;
		// lastX and lastY start at -5000 and are reset to that value on ACTION_UP.
		lastX = -5000.0f;
		lastY = -5000.0f;
		scrollingUp = false;
	}
	
	
	@Override
	public boolean onTouch(final View view, final MotionEvent event) {
		boolean result = false;
		if (owner.slidePager != null) {
			// The view is looked up again on every event, so it follows the page the pager
			// currently shows.
			touchedView = owner.slidePager.findViewWithTag("view" + owner.slidePager.getCurrentItem());
		}
		if (touchedView != null) {
			// Direction is worked out before the action is handled. The first event after a reset
			// always counts as not scrolling up, because any real Y is above -5000. With lastY
			// 100, a Y of 120 gives false, while 100 or 80 gives true.
			if (lastY < event.getY()) {
				scrollingUp = false;
			} else {
				scrollingUp = true;
			}
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Left and right paddings are saved so that ACTION_UP can restore them.
				paddingLeft = touchedView.getPaddingLeft();
            	paddingRight = touchedView.getPaddingRight();
                lastX = event.getX();
                lastY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
    			// Bottom padding from 0 to 49 grows by 1 on each downward move, so it stops at 50.
    			if (!scrollingUp && (touchedView.getPaddingBottom() >= 0) && (touchedView.getPaddingBottom() < 50))
                	touchedView.setPadding(touchedView.getPaddingLeft() + 1, touchedView.getPaddingTop() + 1,
                    		touchedView.getPaddingRight() + 1, touchedView.getPaddingBottom() + 1);
                lastX = event.getX();
                lastY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
            	// Top and bottom go to 0 instead of a saved value.
            	touchedView.setPadding(paddingLeft, 0, paddingRight, 0);
                lastX = -5000;
                lastY = -5000;
            }
			// True consumes the event only when a slide view was found, and false passes it on.
			result = true;
		}
		return result;
	}

}
