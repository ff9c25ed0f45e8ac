/*
 * Lets the signed-in user edit their display name, avatar and cover picture. Images come from the
 * camera or the gallery through startActivityForResult. onActivityResult matches each request code
 * to its launch method, keeps or copies the image file, shrinks it above 128 KiB and shows it.
 * Saving validates the name, stores the cover locally per login, and writes the name parts into
 * the account User. It then calls saveGeneralInfo with a ProfileSaveCallback, which may upload the
 * avatar before finishing the screen.
 */
package ru.cynevan.android.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ru.cynevan.android.R;
import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.api.ApiClient;
import ru.cynevan.android.db.model.User;
import ru.cynevan.android.ui.base.dialog.AvatarSourceDialogFragment;
import ru.cynevan.android.ui.base.dialog.ImageSourceListener;
import ru.cynevan.android.ui.base.dialog.OkDialogFragment;
import ru.cynevan.android.ui.base.dialog.ProgressOverlay;
import ru.cynevan.android.utils.ImageUtils;
import su.elreza.android.util.VolleyProvider;
import su.elreza.android.image.RequestManager;

public class UserDataActivity extends android.support.v7.app.ActionBarActivity implements View.OnClickListener {
    /**
     * Bundle keys for the absolute paths of avatarFile and coverFile, written in
     * onSaveInstanceState and read in onRestoreInstanceState.
     */
    private final String avatarKey = "state_key_avatar";
    private final String coverKey = "state_cover_file";

    /**
     * Created by showProgress and nulled by hideProgress, which dereferences it, so every
     * hideProgress must follow a showProgress.
     */
    private ProgressOverlay progressDialog;

    private ImageView avatarView;
    private EditText nameField;
    private ImageView coverView;


    /**
     * Current avatar image in the image cache dir; package-visible because ProfileSaveCallback
     * uploads it by absolute path.
     */
    File avatarFile;
    /**
     * A pending new cover; saveProfile copies it to getCoverFile(), deletes it and sets this back
     * to null.
     */
    private File coverFile;

    /**
     * Files in use before a camera launch, restored if the camera returns anything but RESULT_OK.
     */
    private File previousAvatarFile;
    private File previousCoverFile;

    /**
     * Set by setAvatar; ProfileSaveCallback uploads the avatar only when this is true.
     */
    boolean avatarChanged;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_data);

        bindViews();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Log.e("error", "save");

        // Keeping the paths lets onActivityResult find the camera's output file if the activity is
        // recreated while the camera app is in front.
        if(avatarFile != null) {
            outState.putString(avatarKey, avatarFile.getAbsolutePath());
        }

        if (coverFile != null) {
            outState.putString(coverKey, coverFile.getAbsolutePath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        Log.e("error", "restore");

        if (savedInstanceState.containsKey(avatarKey)) {
            avatarFile = new File(savedInstanceState.getString(avatarKey));
        }

        if (savedInstanceState.containsKey(coverKey)) {
            coverFile = new File(savedInstanceState.getString(coverKey));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("error", "on result");

        if (data != null) {
            if (data.getData() != null) {
                Log.e("error", data.getData().toString());
            }

            if (data.getExtras() != null) {
                Log.e("error", data.getExtras().toString());
            }
        }

        // Each case pairs with the request code passed by one launch method; any other code goes
        // to the superclass.
        switch (requestCode) {
            // Avatar from camera
            case 43111: {
                // The camera has already written into the avatarFile that launchAvatarCamera
                // chose, so the image only needs shrinking and showing.
                if (resultCode == RESULT_OK) {
                    try {
                        setAvatar(avatarFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // On a cancelled or failed capture, fall back to the file in use before the
                    // launch, which may be null.
                    avatarFile = previousAvatarFile;
                }

                break;
            }

            // Select avatar from gallery
            case 30864: {
                if (resultCode == RESULT_OK) {
                    try {
                        // The picked image is copied into a fresh cache file, so compressImage
                        // rewrites the copy and not the gallery's own file.
                        Uri uri = data.getData();
                        avatarFile = copyUriToImageFile(uri);

                        setAvatar(avatarFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                break;
            }

            // Cover from camera
            case 9112: {
                // Mirrors the avatar camera case but leaves avatarChanged alone, because the cover
                // is only stored locally at save time.
                if (resultCode == RESULT_OK) {
                    try {
                        setCover(coverFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    coverFile = previousCoverFile;
                }

                break;
            }

            // Select cover from gallery
            case 55545: {
                if (resultCode == RESULT_OK) {
                    try {
                        Uri uri = data.getData();
                        coverFile = copyUriToImageFile(uri);

                        setCover(coverFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                break;
            }

            default: {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Resolves a media URI to a file path with ImageUtils.getRealPathFromUri (the DATA column, else
     * the URI path), then copies the file into a new time-named JPEG in the image dir.
     */
    private File copyUriToImageFile(final Uri uri) throws IOException {
        String filePath = ImageUtils.getRealPathFromUri(this, uri);

        File imageDir = RequestManager.getInstance().getConfig().cacheDir;
        File imageFile = new File(imageDir.getAbsolutePath(), String.format("%d.jpg", System.currentTimeMillis()));
        imageFile.createNewFile();

        copyFile(new File(filePath), imageFile);

        return imageFile;
    }

    private void bindViews() {
        findViewById(R.id.editCover).setOnClickListener(this);
        findViewById(R.id.editAvatar).setOnClickListener(this);
        findViewById(R.id.editName).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar);
        toolbar.setNavigationOnClickListener(new ToolbarNavigationListener(this));

        coverView = (ImageView) findViewById(R.id.cover);
        avatarView = (ImageView) findViewById(R.id.userAvatar);
        nameField = (EditText) findViewById(R.id.fullname);

        loadProfile();
    }

    /**
     * Fills the form from the logged-in account: display_name goes into the name field, the avatar
     * is loaded from the account's avatar URL, and the cover comes from the per-login local file
     * when it exists.
     */
    private void loadProfile() {
        User user = AccountManager.getInstance().getUser();

        // Name
        nameField.setText(user.getString("display_name"));

        // Avatar
        RequestManager rm = RequestManager.getInstance();
        rm.displayImage(VolleyProvider.getExecutor(), rm.getHandler(), avatarView, AccountManager.getInstance().getAvatarUrl());

        // Cover
        File coverFile = getCoverFile();
        if (coverFile.exists()) {
            coverView.setImageBitmap(BitmapFactory.decodeFile(coverFile.getAbsolutePath()));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editCover: {
                showImageSourcePicker(new CoverSourceListener(this));
                break;
            }

            case R.id.editAvatar: {
                showImageSourcePicker(new AvatarSourceListener(this));
                break;
            }

            case R.id.editName: {
                nameField.requestFocus();

                showKeyboard(nameField);
                break;
            }

            // validateInput sets the field error itself, so a failed check only skips the save.
            case R.id.save: {
                if (validateInput()) {
                    try {
                        saveProfile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Wrapping the IOException lets showError hide the overlay that
                        // saveProfile already showed and display the message.
                        showError(new VolleyError(e));
                    }
                }

                break;
            }
        }
    }

    /**
     * Accepts a name with at least two space-separated parts. For example, "Ivan Petrov" splits
     * into 2 and passes, while "Ivan" gives 1 and sets the field error. split drops trailing empty
     * parts but keeps leading or inner ones, so " Ivan" counts as 2.
     */
    private boolean validateInput() {
        boolean result = false;
        String fullName = nameField.getText().toString();

        if (TextUtils.isEmpty(fullName)) {
            nameField.setError(getString(R.string.error_need_user_name));
        } else {
            String[] names = fullName.split(" ");
            if (names.length < 2) {
                nameField.setError(getString(R.string.error_need_user_name));
            } else {
                result = true;
            }
        }

        return result;
    }

    private void saveProfile() throws IOException {
        ProfileSaveCallback callback = new ProfileSaveCallback(this);
        // The overlay is shown before any file work, so every later outcome ends in hideProgress
        // through a runnable or showError.
        showProgress();

        // Within this method the cover is only copied to the per-login file that loadProfile reads
        // back, and the temporary cache copy is removed.
        if (coverFile != null) {
            File localCover = getCoverFile();

            if (!localCover.exists()) {
                localCover.createNewFile();
            }

            copyFile(coverFile, localCover);

            coverFile.delete();
            coverFile = null;
        }

        String fullName = nameField.getText().toString();
        String[] names = fullName.split(" ");

        User user = AccountManager.getInstance().getUser();

        // Relies on validateInput having ensured at least two parts. "Ivan Petrov" sets first and
        // last name. "Ivan Petrov Sergeevich" also sets middle_name. Parts past the third survive
        // only in display_name.
        if (names.length < 3) {
            user.putString("first_name", names[0]);
            user.putString("last_name", names[1]);
        } else {
            user.putString("first_name", names[0]);
            user.putString("last_name", names[1]);
            user.putString("middle_name", names[2]);
        }

        user.putString("display_name", fullName);

        ApiClient.getInstance().saveGeneralInfo(callback);
    }

    /**
     * Gives one cover file per login in internal app storage; a login "ivan" gives
     * "ivan_cover.jpg".
     */
    private File getCoverFile() {
        return new File(getFilesDir(), String.format("%s_cover.jpg", AccountManager.getInstance().getLogin()));
    }

    private void showKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    private void showImageSourcePicker(ImageSourceListener listener) {
        AvatarSourceDialogFragment fragment = AvatarSourceDialogFragment.newInstance(listener);
        fragment.show(getSupportFragmentManager(), "image_source_selector");
    }

    /**
     * Remembers the current avatar file, then points avatarFile at a new time-named JPEG in the
     * image cache dir. The camera is told through EXTRA_OUTPUT to write there, and request code
     * 43111 brings the result back to onActivityResult.
     */
    final void launchAvatarCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File imageDir = RequestManager.getInstance().getConfig().cacheDir;
        previousAvatarFile = avatarFile;
        avatarFile = new File(imageDir.getAbsolutePath(), String.format("%d.jpg", System.currentTimeMillis()));

        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(avatarFile));

        startActivityForResult(takePictureIntent, 43111);
    }

    /**
     * The picked image's URI returns in the result Intent's data, and onActivityResult copies it
     * under request code 30864.
     */
    final void launchAvatarGallery() {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, 30864);
    }

    /**
     * Marks the avatar for upload, shrinks the file in place when it is over 128 KiB (131072
     * bytes), then shows it.
     */
    private void setAvatar(File file) throws IOException {
        avatarChanged = true;

        if (file.length() > 1024 * 128) {
            compressImage(file);
        }

        avatarView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
    }

    /**
     * Mirrors launchAvatarCamera for the cover, keeping previousCoverFile for the cancel path of
     * request code 9112.
     */
    final void launchCoverCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File imageDir = RequestManager.getInstance().getConfig().cacheDir;
        previousCoverFile = coverFile;
        coverFile = new File(imageDir.getAbsolutePath(), String.format("%d.jpg", System.currentTimeMillis()));

        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(coverFile));

        startActivityForResult(takePictureIntent, 9112);
    }

    final void launchCoverGallery() {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, 55545);
    }

    /**
     * Like setAvatar but sets no flag; a pending cover is recognised by coverFile being non-null.
     */
    private void setCover(File file) throws IOException {
        if (file.length() > 1024 * 128) {
            compressImage(file);
        }

        coverView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
    }

    /**
     * Rewrites the file as a JPEG at quality 80, decoded with the smallest power-of-two
     * inSampleSize that brings file length divided by it to 128 KiB or less. For example, a 300
     * KiB file tries 1 (300), then 2 (150), then 4 (75), so each side is decoded at a quarter.
     */
    private void compressImage(File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;

        BitmapFactory.decodeStream(new FileInputStream(file), null, options);

        int scale = 1;

        while (file.length() / scale > 1024 * 128) {
            scale *= 2;
        }

        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;

        Bitmap thumbnail = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // Opening the output truncates the file, so the bitmap has to be decoded before this step.
        FileOutputStream out = new FileOutputStream(file);
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.flush();
        out.close();
    }

    /**
     * Copies source into dest in 1 KiB chunks and replaces any content dest had; read returns -1
     * at the end, which stops the loop.
     */
    private void copyFile(File source, File dest) throws IOException {
        InputStream in = new FileInputStream(source);
        OutputStream out = new FileOutputStream(dest);

        // Transfer bytes from in to out
        byte[] buf = new byte[1024];
        int len;

        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }

        in.close();
        out.close();
    }

    private void showProgress() {
        progressDialog = new ProgressOverlay(this);
        progressDialog.showWithScreenshot();
    }

    /**
     * Runs on the UI thread from the finish runnables and from showError; clearing the field means
     * the next save creates a new overlay.
     */
    final void hideProgress() {
        progressDialog.hide();
        progressDialog = null;
    }

    /**
     * Once the activity is finishing, a late error is dropped. Otherwise the overlay, which must
     * be showing, is hidden and the error message appears in an OK dialog.
     */
    void showError(final VolleyError error) {
        if (!isFinishing()) {
            hideProgress();
            OkDialogFragment.newInstance(error.getMessage()).show(getSupportFragmentManager(), "error");
        }
    }
}
