/*
 * Draws a camera viewfinder: a small cross at the centre and four rounded corner brackets at the
 * edges, all with one stroke paint. Colour and sizes come from StyleableAttrs.CameraAim
 * attributes, with pixel defaults. onDraw builds each corner from two helpers sharing a bit code:
 * cornerRect places a cornerLength-sized square in that corner, onDraw draws a quarter arc in it,
 * and drawCorner extends two straight lines from the arc's ends.
 */
package ru.cynevan.android.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import ru.cynevan.android.StyleableAttrs;

public class CameraAim extends View{

    private int color;
    private Paint paint;
    /**
     * Each field below is a pixel value read once at construction; later changes take effect only
     * if paint is rebuilt.
     */
    private float strokeWidth;
    private float crossSize;
    private float cornerLength;
    private float cornerInset;

    /**
     * paint is created only in readAttributes, which this constructor calls with no attributes, so
     * the defaults apply.
     */
    public CameraAim(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public CameraAim(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public CameraAim(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Index positions 0 to 4 follow the order of StyleableAttrs.CameraAim: colour, stroke
        // width, cross size, corner length, corner inset.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.CameraAim, 0, 0);
        try {
            color = ta.getColor(0, android.graphics.Color.WHITE);
            // getDimension defaults are raw pixels, not dp: 4 px stroke, 12 px half-cross, 24 px
            // corner square and line length.
            strokeWidth = ta.getDimension(1, 4);
            crossSize = ta.getDimension(2, 12);
            cornerLength = ta.getDimension(3, 24);
            cornerInset = ta.getDimension(4, 24);

            paint = new Paint();
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(color);
            paint.setAntiAlias(true);
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading an attribute
            // throws.
            ta.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing follows the clip bounds, so the aim fills whatever area is currently being
        // drawn.
        Rect bounds = canvas.getClipBounds();
        // рисование центрального креста:
        canvas.drawLine(bounds.centerX() - crossSize, bounds.centerY(), bounds.centerX() + crossSize, bounds.centerY(), paint);
        canvas.drawLine(bounds.centerX(), bounds.centerY() - crossSize, bounds.centerX(), bounds.centerY() + crossSize, paint);

        // левый верхний угол
        RectF cornerRect = cornerRect(5, bounds);
        // Start and sweep angles pick the arc quarter facing the corner: 180 to 270 degrees is the
        // upper-left quarter of the square's oval.
        canvas.drawArc(cornerRect, 180, 90, false, paint);
        drawCorner(5, cornerRect, canvas);
        // правый верхний угол
        cornerRect = cornerRect(9, bounds);
        canvas.drawArc(cornerRect, 270, 90, false, paint);
        drawCorner(9, cornerRect, canvas);
        // правый нижний угол
        cornerRect = cornerRect(10, bounds);
        canvas.drawArc(cornerRect, 0, 90, false, paint);
        drawCorner(10, cornerRect, canvas);
        // левый нижний угол
        cornerRect = cornerRect(2 | 4, bounds);
        canvas.drawArc(cornerRect, 90, 90, false, paint);
        drawCorner(6, cornerRect, canvas);
    }

    // codeWord: бит 1 - верх, бит 4 - лево; иначе низ и право
    private RectF cornerRect(int codeWord, Rect bounds) {
        float top, left;
        float right, bottom;

        // Insetting by half the stroke keeps the full stroke width inside the view instead of half
        // of it being clipped.
        float strokeOffset = strokeWidth / 2;

        if ((codeWord & 1) == 1) {
            top = 0 + strokeOffset;
            bottom = top + cornerLength;
        } else {
            bottom = bounds.bottom - strokeOffset;
            top = bottom - cornerLength;
        }

        if ((codeWord & 4) == 4) {
            left = 0 + strokeOffset;
            right = left + cornerLength;
        } else {
            right = bounds.right - strokeOffset;
            left = right - cornerLength;
        }
        return new RectF(left, top, right, bottom);
    }

    private void drawCorner(int codeWord, RectF rect, Canvas canvas) {
        float startX, endX, x;
        float startY, endY, y;
        // With default sizes, top-left gives rect 2..26 on both axes and wOffset 13. The lines run
        // at x=2 and y=2 from 13 to 37, starting one pixel before the arc's ends at (2,14) and
        // (14,2) so they join without a gap.
        float wOffset = (cornerLength / 2) + 1;

        // Left corners extend the horizontal line to the right, and right corners extend it to the
        // left, each by cornerInset.
        if ((codeWord & 4) == 4) {
            x = rect.left;
            startX = rect.right - wOffset;
            endX = startX + cornerInset;
        }
        else {
            x = rect.right;
            startX = rect.left + wOffset;
            endX = startX - cornerInset;
        }

        // Top corners run the vertical line downward from the arc; bottom corners run it upward.
        if ((codeWord & 1) == 1) {
            startY = rect.bottom - wOffset;
            endY = startY + cornerInset;
            y = rect.top;
        } else {
            startY = rect.top + wOffset;
            endY = startY - cornerInset;
            y = rect.bottom;
        }
        canvas.drawLine(x, startY, x, endY, paint);
        canvas.drawLine(startX, y, endX, y, paint);
    }
}
