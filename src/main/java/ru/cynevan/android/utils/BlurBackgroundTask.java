/*
 * Produces a darkened, blurred copy of the part of a bitmap that lies under a view and installs it
 * as that view's background. AsyncTask runs createBlurredDrawable on a worker thread, then hands
 * the drawable to applyBackground on the UI thread. The view's measured size and its left and top
 * offsets are read, so the view must be laid out before execute is called. Only the first bitmap
 * passed to execute is used.
 */
package ru.cynevan.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.view.View;

public class BlurBackgroundTask extends AsyncTask<Bitmap, Void, Drawable> {
    
    private View view;
    
    private Context context;
    
    public BlurBackgroundTask(View view, Context context) {
        this.view    = view;
        this.context = context;
    }
    
    @Override
    protected Drawable doInBackground(Bitmap... bitmaps) {
        return this.createBlurredDrawable(bitmaps);
    }
    
    @Override
    protected void onPostExecute(Drawable drawable) {
        this.applyBackground(drawable);
    }
    
    /**
     * Returns null when the bitmap is null or recycled or no context was given, and then the
     * current background stays; otherwise it wraps a new bitmap of the view's measured size.
     */
    protected Drawable createBlurredDrawable(Bitmap... bitmaps) {
        Drawable drawable = null;
        Bitmap bitmap = bitmaps[0];
        
        if (bitmap != null && !bitmap.isRecycled()) {
            Bitmap trimmedBitmap = Bitmap
                .createBitmap(this.view.getMeasuredWidth(), this.view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
            
            float scale = 0.80f;
            
            ColorMatrix colorMatrix = new ColorMatrix();
            // Scales red, green and blue by 0.8 and keeps alpha, so a pixel (200, 100, 50, 255) is
            // drawn as (160, 80, 40, 255).
            colorMatrix.set(new float[] {
                scale, 0, 0, 0, 0,
                0, scale, 0, 0, 0,
                0, 0, scale, 0, 0,
                0, 0, 0, 1, 0
            });
            
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            
            Paint paint = new Paint();
            paint.setColorFilter(colorFilter);
            
            Canvas canvas = new Canvas(trimmedBitmap);
            // Shifting by the view's offset crops the source to the view's area: with left 30 and
            // top 100, source pixel (30, 100) lands at (0, 0).
            canvas.translate(-this.view.getLeft(), -this.view.getTop());
            canvas.drawBitmap(bitmap, 0, 0, paint);
            
            if (this.context != null) {
                RenderScript script = RenderScript.create(this.context);
                
                Allocation in = Allocation.createFromBitmap(script, trimmedBitmap);
                
                ScriptIntrinsicBlur scriptBlur = ScriptIntrinsicBlur.create(script, in.getElement());
                scriptBlur.setInput(in);
                scriptBlur.setRadius(20f);
                scriptBlur.forEach(in);
                
                in.copyTo(trimmedBitmap);
                
                script.destroy();
                
                if (this.context != null) {
                    drawable = new BitmapDrawable(this.context.getResources(), trimmedBitmap);
                }
            }
        }
        
        return drawable;
    }
    
    protected void applyBackground(Drawable drawable) {
        if (drawable != null) {
            // setBackground exists only from API 16, so older releases use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                this.view.setBackground(drawable);
            } else {
                this.view.setBackgroundDrawable(drawable);
            }
        }
    }
}
