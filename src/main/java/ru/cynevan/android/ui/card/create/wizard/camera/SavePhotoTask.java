/*
 * Decodes the captured JPEG bytes off the main thread and writes them again as a JPEG at quality
 * 100 to the activity's outputPath. Back on the main thread, it hides the progress overlay. On
 * success it finishes the activity with RESULT_OK; otherwise it enables the shutter button again
 * so the user can retry.
 */
package ru.cynevan.android.ui.card.create.wizard.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import ru.cynevan.android.R;

class SavePhotoTask extends AsyncTask<Void, Void, Boolean> {

    final PictureListener owner;
    final byte[] jpegData;

    SavePhotoTask(final PictureListener owner, final byte[] data) {
        super();

        this.owner = owner;
        jpegData = data;
    }

    @Override
    protected Boolean doInBackground(final Void... params) {
        // Stays false when opening or writing the file throws, and false sends handleResult down
        // the retry path.
        Boolean result = false;
        final File outFile = new File(owner.activity.outputPath);
        if (outFile == null) {
            result = null;
        } else {
            try {
                final Bitmap bitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length);
                final FileOutputStream stream = new FileOutputStream(outFile);
                final boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.close();

                // True only when compress reports that the whole bitmap was written.
                result = compressed;
            } catch (final FileNotFoundException e) {
                e.printStackTrace();
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        handleResult(result);
    }

    protected void handleResult(final Boolean result) {
        owner.activity.stopProgress();

        if (result) {
            owner.activity.setResult(Activity.RESULT_OK);
            owner.activity.stopProgress();
            owner.activity.finish();
        } else {
            // Lets the user take another picture after a failed save.
            owner.activity.findViewById(R.id.btnTakePhoto).setEnabled(true);
        }
    }
}
