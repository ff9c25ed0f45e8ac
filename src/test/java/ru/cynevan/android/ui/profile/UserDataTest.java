/*
 * Drives the user-data screen against the test backend. Each test first uploads a small avatar and
 * records its crc, then opens the screen. It taps through the image-source picker and hands back
 * results the way a camera or gallery would. Afterwards it checks the backend record, the served
 * avatar and the cover file. The nested Media provider is registered under MediaStore's authority
 * and maps content Uris to files through a static list. Both the test and the provider use that
 * list, and it is cleared each time open() sets the provider up.
 */
package ru.cynevan.android.ui.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.R;
import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.ui.base.Steps;

/**
 * Name, avatar and cover, from the camera or the gallery (UserDataActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class UserDataTest {

    @Rule
    public ProfileScreens app = new ProfileScreens();

    /**
     * The crc of the avatar that open() uploaded, as read back from the backend. Tests compare it
     * to tell whether saving replaced the avatar.
     */
    private String avatarCrc;

    @Test
    public void nameAvatarFromCameraAndCoverFromGalleryAreSaved() throws Exception {
        UserDataActivity screen = open();
        EditText name = (EditText) screen.findViewById(R.id.fullname);
        assertEquals("Иван Петров", name.getText().toString());

        // The camera app writes a big photo into the output it was given; it is shrunk before upload.
        Intent camera = pickSource(screen, R.id.editAvatar, R.id.btnCamera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // 700×700 random pixels compress badly, so the JPEG is larger than 128 KiB and the
        // shrinking step really has to run.
        File photo = picture(new File(screen.getCacheDir(), "shot.jpg"), 700);
        assertTrue(photo.length() > 128 * 1024);
        // The output Uri ends in a Media index, so Media.file maps it to the file that the app
        // expects the camera to fill.
        Files.copy(photo.toPath(), Media.file((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The result carries no data Intent: the photo is already in the output file the screen
        // chose.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);

        // The gallery answers with the MediaStore row of the picked picture.
        Intent gallery = pickSource(screen, R.id.editCover, R.id.btnGallery);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        File picked = picture(new File(screen.getCacheDir(), "beach.jpg"), 60);
        // The app gets the picked file back through Media.query, which reads it from the Uri's
        // DATA column.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Media.add(picked)));
        assertNotNull(((ImageView) screen.findViewById(R.id.cover)).getDrawable());

        name.setText("Пётр Сидоров");
        Steps.click(screen.findViewById(R.id.save));
        // Saving runs against the backend in the background, so the test waits until the screen
        // finishes.
        BackendRule.waitFor(screen::isFinishing);

        assertEquals("Пётр Сидоров", app.onBackend().optString("dispname"));
        // A changed crc shows that the camera photo was uploaded as the new avatar.
        assertNotEquals(avatarCrc, app.onBackend().optString("userpiccrc"));
        // The avatar the stand-in serves, by the URL the app shows it with.
        File avatar = new File(screen.getCacheDir(), "stored.jpg");
        try (InputStream in = new URL(AccountManager.getInstance().getAvatarUrl()).openStream()) {
            Files.copy(in, avatar.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // 128 * 1024 = 131072 bytes is the upper bound. The 700-pixel photo was larger than this
        // before upload, so this shows it was shrunk.
        assertTrue(avatar.length() > 0 && avatar.length() <= 128 * 1024);
        File cover = new File(screen.getFilesDir(), BackendRule.LOGIN + "_cover.jpg");
        // The cover is kept under the login-prefixed name, byte for byte the picked file, so it is
        // copied and not re-encoded.
        assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(cover.toPath()));
    }

    @Test
    public void aNameOfOneWordIsRefused() throws Exception {
        UserDataActivity screen = open();
        EditText name = (EditText) screen.findViewById(R.id.fullname);
        name.setText("Пётр");
        Steps.click(screen.findViewById(R.id.save));

        // The error sits on the field, the screen stays open, and the backend keeps the old name.
        assertEquals(screen.getString(R.string.error_need_user_name), name.getError().toString());
        assertFalse(screen.isFinishing());
        assertEquals("Иван Петров", app.onBackend().optString("dispname"));
    }

    @Test
    public void aCancelledCameraUploadsNoAvatar() throws Exception {
        UserDataActivity screen = open();
        Intent camera = pickSource(screen, R.id.editAvatar, R.id.btnCamera);
        // The cancelled result leaves no photo to upload.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_CANCELED, null);

        ((EditText) screen.findViewById(R.id.fullname)).setText("Иван Петров Сергеевич");
        Steps.click(screen.findViewById(R.id.save));
        BackendRule.waitFor(screen::isFinishing);

        // Three words are stored in a different order: "Иван Петров Сергеевич" becomes "Иван
        // Сергеевич Петров", with the third word placed before the second.
        assertEquals("Иван Сергеевич Петров", app.onBackend().optString("dispname"));
        // The avatar crc is unchanged, so nothing was uploaded after the cancel.
        assertEquals(avatarCrc, app.onBackend().optString("userpiccrc"));
    }

    @Test
    public void aSaveTheBackendDidNotTakeKeepsTheScreenOpen() throws Exception {
        UserDataActivity screen = open();
        app.goOffline();
        ((EditText) screen.findViewById(R.id.fullname)).setText("Пётр Сидоров");
        Steps.click(screen.findViewById(R.id.save));

        // The failure shows as a fragment tagged "error", and the screen does not finish.
        BackendRule.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("error") != null);
        assertFalse(screen.isFinishing());
    }

    /** The screen, for the demo user with an avatar. */
    private UserDataActivity open() throws Exception {
        // Setting the provider up runs its onCreate, which empties the files list left by an
        // earlier test before any Uri is handed out.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        app.uploadAvatar(picture(new File(BackendRule.app().getCacheDir(), "me.jpg"), 40));
        avatarCrc = app.onBackend().optString("userpiccrc");
        return app.openUserData();
    }

    /** Taps the button, then the source in the picker dialog; returns what the screen started. */
    private static Intent pickSource(UserDataActivity screen, int button, int source) {
        Steps.click(screen.findViewById(button));
        // The picker dialog is found by its tag once the button click has shown it.
        DialogFragment picker = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("image_source_selector");
        Steps.click(picker.getView().findViewById(source));
        // Reading the next started activity takes it off the queue, so each call sees only its own
        // Intent.
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    /** A JPEG of random pixels, size x size. */
    private static File picture(File file, int size) throws Exception {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        // The generator is seeded with the size, so the same size always gives the same pixels and
        // the same file.
        Random random = new Random(size);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                // 0x1000000 is 2^24, so the values cover every 24-bit RGB colour.
                image.setRGB(x, y, random.nextInt(0x1000000));
            }
        }
        file.getParentFile().mkdirs();
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /**
     * MediaStore as the app meets it on Android 11 and later: a camera's file:// output is scanned
     * into a content:// row (the camera writes the row's file), and a picked row's DATA
     * column is its file.
     */
    public static class Media extends ContentProvider {
        /**
         * A Uri's last path segment is its index in this list. The list is static, so the test and
         * the provider instance share it.
         */
        static final List<File> files = new ArrayList<>();

        static synchronized Uri add(File file) {
            files.add(file);
            return Uri.parse("content://media/external/images/media/" + (files.size() - 1));
        }

        static synchronized File file(Uri uri) {
            // A Uri whose last segment is not a number makes parseInt throw.
            return files.get(Integer.parseInt(uri.getLastPathSegment()));
        }

        @Override
        public boolean onCreate() {
            files.clear();
            return true;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, add(new File(arg)));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever the projection and selection, every query returns one row with one DATA
            // column holding the Uri's file path.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {file(uri).getAbsolutePath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
