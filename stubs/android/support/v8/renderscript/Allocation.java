package android.support.v8.renderscript;

import android.graphics.Bitmap;

/**
 * Stand-in for android.support.v8.renderscript.Allocation, which is not served. Holds a copy of a
 * bitmap's ARGB pixels in a Java array that ScriptIntrinsicBlur works on.
 */
public class Allocation {

    final int width;
    final int height;
    final int[] pixels;

    private Allocation(int width, int height) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        Allocation allocation = new Allocation(bitmap.getWidth(), bitmap.getHeight());
        bitmap.getPixels(allocation.pixels, 0, allocation.width, 0, 0, allocation.width, allocation.height);
        return allocation;
    }

    public Element getElement() {
        // Always RGBA_8888, whatever the bitmap's config; the support library derives the element
        // from the bitmap.
        return Element.RGBA_8888;
    }

    public void copyTo(Bitmap bitmap) {
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
