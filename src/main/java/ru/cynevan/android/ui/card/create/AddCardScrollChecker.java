/*
 * Tells the swipe-refresh layout whether the club list can still scroll toward its top. While it
 * can, a downward drag scrolls the list instead of starting a refresh. It returns false when the
 * list is not yet set.
 */
package ru.cynevan.android.ui.card.create;

import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.widget.ListView;

import ru.cynevan.android.utils.Availability;

class AddCardScrollChecker implements Availability{

    final AddCardActivity activity;

    AddCardScrollChecker(AddCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isAvailable(){
        boolean result = false;

        ListView listView = activity.clubList;

        if (listView != null) {
            // Before API 14 there is no reliable canScrollVertically. The list counts as scrolled
            // when its first visible row is past position 0, or when the first child's top sits
            // above the top padding.
            if (Build.VERSION.SDK_INT < 14) {
                if (listView.getChildCount() > 0) {
                    boolean firstItemVisible = listView.getFirstVisiblePosition() > 0;
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() < listView.getPaddingTop();
                    result = firstItemVisible || topOfFirstItemVisible;
                }
            } else {
                // A direction of -1 asks about scrolling up, toward the list's start.
                result = ViewCompat.canScrollVertically(listView, -1);
            }
        }
        return result;
    }
}
