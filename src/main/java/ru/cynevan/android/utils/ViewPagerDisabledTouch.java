/*
 * ViewPager that ignores user swipes unless paging is switched on. Page changes made from code are
 * not affected.
 */
package ru.cynevan.android.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerDisabledTouch extends ViewPager {
    /**
     * Off by default, so a freshly inflated pager cannot be swiped until setPagingEnabled(true) is
     * called.
     */
    private boolean pagingEnabled = false;

    public ViewPagerDisabledTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning false means the pager does not consume the gesture.
        return pagingEnabled ? super.onTouchEvent(motionEvent) : false; // если включено, то работаем с касанием, иначе пролистывание заблочено
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here as well lets children keep every touch event instead of the pager
        // taking over a horizontal drag.
        return pagingEnabled ? super.onInterceptTouchEvent(ev) : false;
    }

    public void setPagingEnabled(final boolean pagingEnabled) { this.pagingEnabled = pagingEnabled; }
}
