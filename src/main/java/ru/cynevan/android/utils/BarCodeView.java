/*
 * Image view whose height is always tied to its width, keeping a wide barcode-like proportion.
 */
package ru.cynevan.android.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BarCodeView extends ImageView{

    public BarCodeView(Context context) {
        super(context);
    }

    public BarCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width size is kept; the parent's height spec is replaced.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        float coeff = 0.26f;
        // Height is 26% of width, truncated: a 1000 px width gives 260 px, and 500 px gives 130
        // px.
        int h = (int) (w * coeff);
        // Both specs are forced to EXACTLY so the ImageView measures to this width and height
        // rather than to its image.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
