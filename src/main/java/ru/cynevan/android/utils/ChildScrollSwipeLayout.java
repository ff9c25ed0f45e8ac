package ru.cynevan.android.utils;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Lets a caller replace the inherited canChildScrollUp() result through an Availability listener; setting null
 * restores the inherited behaviour.
 */
public class ChildScrollSwipeLayout extends SwipeRefreshLayout {
    public ChildScrollSwipeLayout(Context context, AttributeSet attrs) { //xml конструктор
        super(context, attrs);
    }

    public ChildScrollSwipeLayout(Context context) {
        super(context);
    }

    @Override
    public boolean canChildScrollUp() {
        // если слушатель не задан, используем реализацию SwipeRefreshLayout
        return this.listener == null ? super.canChildScrollUp() : listener.isAvailable();
    }

    public void setOnChildScrollUpListener(Availability listener) {
        this.listener = listener;
    }

    private Availability listener;
}
