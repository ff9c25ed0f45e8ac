/*
 * Frame layout that always takes the width offered and sets its height to 9/16 of it, giving a
 * 16:9 widescreen box for its children.
 */
package ru.cynevan.android.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class HDLayout extends FrameLayout {

    public HDLayout(Context context) {
        super(context);
    }

    public HDLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HDLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { // исправляем ширину и высоту, переданные изначально layout
        // Only the offered width is used; whatever height the parent offers is discarded.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        float coeff = 0.5625f; // коэфф 9:16
        // Truncated to int: a width of 1080 gives 1080 × 0.5625 = 607.5, so the height is 607.
        int h = (int) (w * coeff);
        // Both specs become EXACTLY so the children are laid out within exactly this box.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
