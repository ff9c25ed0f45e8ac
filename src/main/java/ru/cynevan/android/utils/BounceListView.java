package ru.cynevan.android.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class BounceListView extends ListView {
    private int overScrollDistance;
    private Context context;

    public BounceListView(Context context) {
        super(context);
        // context must be stored before initOverScroll, which reads the display density from it.
        this.context = context;
        initOverScroll();
    }

    public BounceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initOverScroll(); // установка натяжения
    }

    public BounceListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initOverScroll();
    }

    /**
     * The limit is 80 dp in pixels: at density 2.0 it is 160 px.
     */
    private void initOverScroll() {
        // в зависимости от плотности пикселей на устройстве:
        overScrollDistance = (int) (80 * context.getResources().getDisplayMetrics().density);
    }

    // ограничиваем вертикальный оверскролл значением overScrollDistance
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent){
        // Only the vertical limit is replaced; maxOverScrollX passes through unchanged.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, overScrollDistance, isTouchEvent);

       /*
       * int deltaX, int deltaY Change in X and Y respectively in pixels
int scrollX, int scrollY Current X and Y scroll positions before application of delta
int scrollRangeX, int scrollRangeY Range of allowed X and Y scroll positions
int maxOverScrollX, int maxOverScrollY are the bounds for the View being scrolled of how large the temporary overscroll distance can be. You can pass in 0 to disable temporary overscrolling*/
    }
}
