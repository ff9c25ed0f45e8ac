/*
 * Frame layout that always takes the width offered and sets its height to three quarters of it,
 * giving a 4:3 box for its children.
 */
package ru.cynevan.android.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class HeaderLayout extends FrameLayout {

    public HeaderLayout(Context context) {
        super(context);
    }

    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { // исправляем ширину и высоту, переданные изначально layout
        // Only the offered width is used; whatever height the parent offers is discarded.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        float coeff = 0.75f; // коэфф 3:4
        // Truncated to int: a width of 1080 gives 810, and a width of 1001 gives 750.75, stored as
        // 750.
        int h = (int) (w * coeff);
        // Both specs become EXACTLY so FrameLayout measures its children against this fixed box.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
