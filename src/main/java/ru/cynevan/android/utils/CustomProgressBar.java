/*
 * Circular progress indicator for values 0 to 1 that draws a background ring, a wider outer ring,
 * a progress arc from the top and a centred percentage. Colours, widths, text size and initial
 * progress come from StyleableAttrs.CustomProgress. setProgressAnimated drives the "progress"
 * property through a nineoldandroids ObjectAnimator, which reaches setProgress and getProgress by
 * name. setProgress redraws, and on reaching exactly 1f it posts the registered finish task one
 * second later. The splash screen relies on this to move on.
 */
package ru.cynevan.android.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

import ru.cynevan.android.StyleableAttrs;

public class CustomProgressBar extends View {

    // свойства:
    private Paint textPaint;
    /**
     * Wider outer ring drawn over the background ring; readAttributes keeps its stroke at least 2
     * px wider than the progress stroke.
     */
    private Paint secondaryPaint; // побочный
    private Paint backgroundPaint;
    private Paint progressPaint;
    /**
     * Shows progress as a whole percentage: 0.456 becomes "46%".
     */
    private final String progressFormat = "%.0f%%";

    /**
     * Always kept within 0..1 by clampProgress, whether it comes from XML, a direct set or an
     * animation.
     */
    private float progress;
    private int animationDuration;
    /**
     * Posted once for each setProgress call that lands on 1f; null means nothing runs.
     */
    private Runnable finishTask; // задача, запускаемая после заполнения прогресса

    /**
     * The paints are created only in readAttributes, so this constructor calls it with no attributes.
     */
    public CustomProgressBar(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public CustomProgressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        readAttributes(context, attributeSet);
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.CustomProgress, 0, 0);

        try {
            // параметры текста %% внутри окружности
            textPaint = new Paint();
            // Attribute indexes: 0 text size, 1 text colour, 2 outer colour, 3 background colour,
            // 4 progress colour, 5 outer width, 6 stroke width, 7 initial progress.
            float textSize = ta.getDimension(0, 48);
            textPaint.setTextSize(textSize);
            int textColor = ta.getColor(1, android.graphics.Color.WHITE);
            textPaint.setColor(textColor);
            textPaint.setStrokeWidth(1);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setAntiAlias(true);

            // штатные параметры для здешнего касмтомного View
            progress = ta.getFloat(7, 0f); // получаем стандартный параметр, задаваемый через xml
            // An XML value such as 1.5 becomes 1f here, but setting it at construction does not
            // run the finish task.
            progress = clampProgress(progress); // тут все "зажимаем"

            // параметры фона
            backgroundPaint = new Paint();
            int backgroundColor = ta.getColor(3, Color.argb(140, 255, 255, 255));
            backgroundPaint.setColor(backgroundColor);
            float progressStrokeWidth = ta.getDimension(6, 8);
            backgroundPaint.setStrokeWidth(progressStrokeWidth);
            backgroundPaint.setStyle(Paint.Style.STROKE);
            backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
            backgroundPaint.setAntiAlias(true);

            // двойной (внешняя часть) фон
            secondaryPaint = new Paint();
            int secondaryColor = ta.getColor(2, Color.argb(100, 255, 255, 255));
            secondaryPaint.setColor(secondaryColor);
            float secondaryStrokeWidth = ta.getDimension(5, 16);
            // Example: a progress stroke of 8 with an outer width of 6 gives an outer width of 10,
            // so the outer ring always shows around the arc.
            if (secondaryStrokeWidth <= progressStrokeWidth) secondaryPaint.setStrokeWidth(progressStrokeWidth + 2);
            else secondaryPaint.setStrokeWidth(secondaryStrokeWidth);
            secondaryPaint.setStyle(Paint.Style.STROKE);
            secondaryPaint.setStrokeCap(Paint.Cap.ROUND);
            secondaryPaint.setAntiAlias(true);

            // параметры самого прогрессбара
            progressPaint = new Paint();
            int progressColor = ta.getColor(4, android.graphics.Color.WHITE);
            progressPaint.setColor(progressColor);
            progressPaint.setStrokeWidth(progressStrokeWidth);
            progressPaint.setStyle(Paint.Style.STROKE);
            progressPaint.setStrokeCap(Paint.Cap.ROUND);
            progressPaint.setAntiAlias(true);

            // The animation duration is fixed at 4 seconds and is not read from attributes.
            animationDuration = 4000;
        }
        finally {
            ta.recycle();
        }
    }

    public void setProgressAnimated(float progress) {
        progress = clampProgress(progress);

        // Animates from the current value to the clamped target, so a call made while at 1f
        // animates from 1f to 1f.
        com.nineoldandroids.animation.ObjectAnimator animation = com.nineoldandroids.animation.ObjectAnimator.ofFloat(this, "progress", new float[]{getProgress(), progress});
        animation.setDuration(animationDuration);
        animation.start();
    }

    public void setProgress(float progress) {
        progress = clampProgress(progress); // значение Progress
        this.progress = progress;
        invalidate(); // перерисовываем новыми значениями только при onDraw
        // Exact equality works because clampProgress returns exactly 1f for any larger input, and
        // an animation to 1f ends on that value.
        if (progress == 1f && finishTask != null)
            postDelayed(finishTask, 1000); // переход через 1 секунду
    }

    public void setOnFinishTask(Runnable finishTask) {
        this.finishTask = finishTask;
    }

    public Runnable getOnFinishTask() {
        return finishTask;
    }

    public float getProgress() { return progress; }

    private float clampProgress(float progress) {
        if (progress > 1f)
            progress = 1f;
        else if (progress < 0f)
            progress = 0f;

        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF progressBarArea = new RectF(canvas.getClipBounds()); // храним координаты для дуг, и тени, которая их окружает

        // The ring area is inset by half the widest stroke, so with a 16 px outer stroke it
        // shrinks 8 px on each side and no ring is clipped.
        progressBarArea.set(progressBarArea.left + (secondaryPaint.getStrokeWidth() / 2),
                progressBarArea.top + (secondaryPaint.getStrokeWidth() / 2),
                progressBarArea.right - (secondaryPaint.getStrokeWidth() / 2),
                progressBarArea.bottom - (secondaryPaint.getStrokeWidth() / 2)); // уменьшаем область на половину толщины внешней линии

                canvas.drawArc(progressBarArea, 0f, 360f, false, backgroundPaint); // далее - отрисовка. 0f - начало дуги - с правой точки окружности,
                canvas.drawArc(progressBarArea, 0f, 360f, false, secondaryPaint); // 360f - проходим полностью все 360 градусов
                // The sweep is proportional: 0.25 draws 90 degrees clockwise from the top point to
                // the right-hand point.
                canvas.drawArc(progressBarArea, 270f, 360f * progress, false, progressPaint); // 270f - начинаем с верхней точки, длина дуги пропорциональна progress

        int x = (canvas.getWidth() / 2); // calc x
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the text is vertically centred.
        int y = (int) ((canvas.getHeight() / 2) - (textPaint.descent() + textPaint.ascent()) / 2); // calc y
        // Locale.ENGLISH fixes the digit characters, whatever the device language.
        canvas.drawText(String.format(Locale.ENGLISH, progressFormat, progress * 100), x, y, textPaint); // написать текст - с заменой под шаблон
    }


}
