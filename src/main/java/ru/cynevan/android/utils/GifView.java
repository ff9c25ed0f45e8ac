/*
 * Plays the bundled loader GIF from assets as an endless animation. The file is decoded once when
 * the view is built, and the view measures itself to the GIF's own size. Each onDraw picks the
 * frame for the time elapsed since the first draw, wrapping at the GIF's duration, and then
 * invalidates to request the next frame.
 */
package ru.cynevan.android.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;

public class GifView extends View {
    private Movie momie;
    /**
     * Zero until the first draw, which stores the uptime the animation counts from.
     */
    private long startTime;
    private int movieWidth, movieHeight;
    private int movieDuration;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadMovie(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadMovie(context, attrs);
    }

    /**
     * Only XML-inflation constructors exist, so the GIF always loads at inflation; on an
     * IOException the size fields stay 0.
     */
    private void loadMovie(Context context, AttributeSet attrs) {
        try {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            momie = Movie.decodeStream(context.getAssets().open("image/loader.gif"));
            movieWidth = momie.width();
            movieHeight = momie.height();
            movieDuration = momie.duration();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are ignored: the view is always exactly the GIF's width and height.
        setMeasuredDimension(movieWidth, movieHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();

        if (startTime == 0)
            startTime = now;

        // A reported duration of 0 is replaced with 1000 ms so the modulo below never divides by
        // zero.
        if (movieDuration == 0)
            movieDuration = 1000;

        if (momie != null) {
            // Example: a 1200 ms GIF, 3000 ms after the first draw, shows the frame at 3000 % 1200
            // = 600 ms.
            int relTime = (int) ((now - startTime) % movieDuration);
            momie.setTime(relTime);
            momie.draw(canvas, 0, 0);
            // Invalidating from onDraw keeps the view redrawing continuously for as long as it is
            // drawn.
            invalidate(); // вынужденное и единственное велосипедное отрисовывание каждого кадра вью
        }
    }
}
