package ru.cynevan.android.ui.card.create.wizard.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import ru.cynevan.android.R;

/**
 * Decodes on a background thread and applies the result on the UI thread. It holds a strong
 * reference to the fragment for the task's lifetime.
 */
class RotateBitmapTask extends AsyncTask<String, Void, Bitmap> {
    final BaseStepFragment fragment;

    RotateBitmapTask(final BaseStepFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected Bitmap doInBackground(String... paths) {
        return decodeRotatedBitmap(paths);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        applyBitmap(bitmap);
    }

    @Override
    protected void onPreExecute() {
        fragment.showPleaseWait(R.string.app_name);
    }

    /**
     * Method for decode rotated Bitmap from local store
     *
     * @param paths Array of params, include image path
     * @return Ready Bitmap
     */
    protected Bitmap decodeRotatedBitmap(String... paths) {
        // Only the first path is used. A null or empty path, or a file that does not decode,
        // yields null, and then applyBitmap leaves the image unchanged.
        String path = paths[0];
        Bitmap result = null;
        if (!TextUtils.isEmpty(path)) {
            BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
            // The bounds-only pass fills outWidth and outHeight without allocating pixels; those
            // sizes bound the createBitmap call below.
            bmpFactoryOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bmpFactoryOptions);
            Bitmap image = BitmapFactory.decodeFile(path, new BitmapFactory.Options());
            ExifInterface exif = null;
            try {
                exif = new ExifInterface(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Missing EXIF data, or a missing orientation tag, falls back to normal orientation.
            String orientString = exif != null ? exif.getAttribute(ExifInterface.TAG_ORIENTATION) : "1";
            int orientation = orientString != null ? Integer.parseInt(orientString) : ExifInterface.ORIENTATION_NORMAL;
            Log.e("tag", String.valueOf(orientation));
            Matrix matrix = new Matrix();
            // Rotates by a fixed 90 degrees about the centre. With the matrix applied, a 400x300
            // source becomes a 300x400 result.
            if (image != null) {
                matrix.setRotate(90, image.getWidth() / 2f, image.getHeight() / 2f);
                result = Bitmap.createBitmap(image, 0, 0, bmpFactoryOptions.outWidth, bmpFactoryOptions.outHeight, matrix, true);
            }
        }
        return result;
    }

    /**
     * Method for attach Bitmap for ImageView
     *
     * @param bitmap Ready Bitmap for attach
     */
    protected void applyBitmap(Bitmap bitmap) {
        // The wait indicator closes either way; a null bitmap leaves the rest as it was.
        fragment.dismissPleaseWait();
        if (bitmap != null) {
            fragment.mCardImage.setImageBitmap(bitmap);
            if (fragment.getActivity() != null) {
                Intent i = fragment.getActivity().getIntent();
                fragment.getActivity().setIntent(i);
            }
        }
    }
}
