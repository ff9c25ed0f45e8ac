/*
 * Gives the current slide a pull effect: on each touch it finds the pager's current page by its
 * "view" plus index tag, grows that page's padding while the finger moves down, and restores it
 * when the finger lifts. The last position and the left and right padding taken at ACTION_DOWN are
 * kept in fields between events.
 */
package ru.cynevan.android.ui.club.additional_information;

import android.view.MotionEvent;
import android.view.View;

class SlideTouchListener implements View.OnTouchListener {

    private View currentView;
    final AdditionalInformationActivity activity;
    int savedPaddingRight;
    int savedPaddingLeft;
    boolean movingUp;
    float lastX;
    float lastY;

    SlideTouchListener(AdditionalInformationActivity activity) {
        this.activity = activity;
        lastX = -5000;
        lastY = -5000;
        movingUp = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;
        // If no page carries the tag the event is not consumed; otherwise every event returns
        // true.
        if (activity.slidePager != null) {
            currentView = activity.slidePager.findViewWithTag("view" + activity.slidePager.getCurrentItem());
        }
        if (currentView != null) {
            // Direction compares with the previous Y; after a reset to -5000, a real Y such as 120
            // counts as moving down.
            if (lastY < event.getY()) {
                movingUp = false;
            } else {
                movingUp = true;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                savedPaddingLeft = currentView.getPaddingLeft();
                savedPaddingRight = currentView.getPaddingRight();
                lastX = event.getX();
                lastY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // While dragging down, grow the current slide's padding step by step (up to 50)
                if (currentView != null && !movingUp) {
                    // Each qualifying move adds 1 to all four sides, so bottom padding starting at
                    // 0 stops growing at 50 after 50 moves.
                    if (currentView.getPaddingBottom() >= 0 && currentView.getPaddingBottom() < 50) {
                        currentView.setPadding(currentView.getPaddingLeft() + 1, currentView.getPaddingTop() + 1, currentView.getPaddingRight() + 1, currentView.getPaddingBottom() + 1);
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                if (currentView != null) {
                    // Top and bottom go back to 0, not to values saved at ACTION_DOWN.
                    currentView.setPadding(savedPaddingLeft, 0, savedPaddingRight, 0);
                }
                lastX = -5000;
                lastY = -5000;
            }
            consumed = true;
        }
        return consumed;
    }
}
