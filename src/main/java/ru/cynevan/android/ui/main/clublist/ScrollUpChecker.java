/*
 * Tells the swipe layout whether the club list can still scroll up. Before API 14 it measures the
 * list's rows directly, and later it asks ViewCompat.canScrollVertically with -1, meaning upward.
 */
package ru.cynevan.android.ui.main.clublist;

import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.widget.ListView;

import ru.cynevan.android.utils.Availability;

class ScrollUpChecker implements Availability {
    final ClubsFragment fragment;

    ScrollUpChecker(ClubsFragment fragment) {
        this.fragment = fragment;
    }

    @Override public boolean isAvailable() {
        final ListView list = fragment.clubsList;
        boolean result = false;
        // Before the list exists the answer is false.
        if (list != null) {
            if (Build.VERSION.SDK_INT < 14) {
                // With no child views the answer stays false.
                if (list.getChildCount() > 0) {
                    final boolean firstItemVisible = list.getFirstVisiblePosition() > 0;
                    final int topOfFirstItem = list.getChildAt(0).getTop();
                    final int listTop = list.getPaddingTop();
                    // True when rows above the first are off screen (first visible position > 0)
                    // or the first row's top lies above the top padding. For example, padding 8
                    // and top 2 give true.
                    result = firstItemVisible || topOfFirstItem < listTop;
                }
            } else {
                result = ViewCompat.canScrollVertically(list, -1);
            }
        }
        return result;
    }
}
