package su.elreza.android.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.android.volley.toolbox.ImageLoader;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DiskImageCache implements ImageLoader.ImageCache, CacheResolver {
    /**
     * DEBUGGING TAG
     */
    private static final String TAG = DiskImageCache.class.getSimpleName();

    private com.c.a.b.b_2 config;


    public DiskImageCache(com.c.a.b.b_2 config) {
        this.config = config;
    }

    /**
     * Returns the cached file for the key decoded as a Bitmap.
     * If reading fails, the entry for the key is cleared.
     *
     * @param key The key of the file to read as a Bitmap
     */
    @Override
    public Bitmap getBitmap(final String key) {
        // decodeFile gives null for a file it cannot decode; an exception instead resets the key's
        // entry by storing null.
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(config.f.get(key).getAbsolutePath());
        } catch (Exception ex) {
            config.f.put(key, null);
        }

        return bitmap;
    }

    /**
     * Writes the Bitmap to the file with the specified given name
     *
     * @param filename The file to save the data
     * @param bitmap   The bitmap object to be written to disc
     */
    @Override
    public void putBitmap(final String filename, final Bitmap bitmap) {
        File file = null;
        try {
            Log.e("TimeTest (putBitmap)", String.valueOf(System.currentTimeMillis()));
            file = writeBitmapToDisk(filename, bitmap);
            // The entry is recorded only once the file exists, so a null bitmap leaves no entry.
            if (file != null && file.exists()) {
                config.f.put(filename, file);
            } else {
                Log.e(TAG, "Bitmap is NULL");
            }
            Log.e("TimeTest (putBitmap)", String.valueOf(System.currentTimeMillis()));
            Log.e("TimeTest (putBitmap)", "========================================================================");
        } catch (IOException e) {
            e.printStackTrace();
            if (file != null) {
                file.delete();
            }

            Log.e(TAG, e.getMessage());
            Log.e(TAG, String.format("Image %s wasn't saved", filename));
        }
    }

//  ************** UTILITY METHODS *****************


    private File writeBitmapToDisk(final String filename, final Bitmap bitmap) throws FileNotFoundException {
        // A null bitmap writes nothing and returns null.
        File file = null;

        if (bitmap != null) {
            file = new File(config.cacheDir, config.g.generate(filename));
            Log.e(TAG, "Save as: " + file.getPath());

            BufferedOutputStream os = new BufferedOutputStream(
                new FileOutputStream(file),
                32768  // 32Kb buffer
            );

            // compress takes config.c and config.d as format and quality; the stream is closed
            // even when it throws.
            try {
                bitmap.compress(config.c, config.d, os);
            } finally {
                IoUtils.closeSilently(os);
            }
        }

        return file;
    }

    @Override
    public CacheLocation locate(String key) {
        CacheLocation location = CacheLocation.NOT_CACHED;
        File f = config.f.get(key);
        // Only an existing regular file counts, so an entry whose file was removed reads
        // NOT_CACHED.
        if (f != null && f.exists() && f.isFile()) {
            location = CacheLocation.ON_DISC;
        }

        return location;
    }

}
