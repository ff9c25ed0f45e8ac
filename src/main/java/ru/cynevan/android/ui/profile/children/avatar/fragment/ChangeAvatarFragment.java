/*
 * Lets the user replace their avatar by taking a camera photo or picking a gallery image, then
 * shows the image and uploads it. Each image is cropped to a square of at most 80 by 80 first. A
 * button click leads to takePhoto or pickFromGallery, and their result starts Crop against the
 * activity. The activity passes the crop result back here, and the cropped file is then uploaded
 * through uploadCallback. sourceFile and croppedFile carry paths between these steps. The camera
 * path is also kept in activity preferences, so it survives recreation of the fragment.
 */
package ru.cynevan.android.ui.profile.children.avatar.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soundcloud.android.crop.Crop;

import java.io.File;

import org.json.JSONObject;

import ru.cynevan.android.R;
import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.db.dao.UserDao;
import ru.cynevan.android.db.model.User;
import ru.cynevan.android.ui.base.BaseFragment;
import ru.cynevan.android.utils.ImageUtils;
import su.elreza.android.util.ViewUtils;

public class ChangeAvatarFragment extends BaseFragment {
    public static final int REQUEST_TAKE_PHOTO_CODE = 0x01;
    private static final int PICK_FROM_GALLERY = 0x03;
    /**
     * Package-private so AvatarRequestCallback can hide and show it during an upload.
     */
    ImageView avatarView;
    /**
     * The image to crop: either the camera output file or the resolved gallery file.
     */
    private File sourceFile;
    /**
     * The crop output file. It must be set before the crop result arrives, otherwise that result
     * is ignored.
     */
    private File croppedFile;
    /**
     * One callback instance serves every upload from this fragment, so its pending error is shared
     * between uploads.
     */
    private ApiCallback<JSONObject> uploadCallback = new AvatarRequestCallback(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_avatar, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        avatarView = ViewUtils.findView(view, R.id.avatar);
        loadAvatar();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {

        // Saves the camera target path whenever the view goes away, so onActivityResult can
        // rebuild sourceFile if this field is lost.
        if (sourceFile != null) {
            savePendingPath(sourceFile.toString());
        }
        super.onDestroyView();
    }

    @Override
    public void onBindListeners(View view) {
        view.findViewById(R.id.btnTakePhoto).setOnClickListener(this);
        view.findViewById(R.id.btnSelectGallery).setOnClickListener(this);
        view.findViewById(R.id.btnReady).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTakePhoto: {
                takePhoto();
                break;
            }
            case R.id.btnSelectGallery: {
                pickFromGallery();
                break;
            }
            case R.id.btnReady: {
                // Guards against a detached fragment, where getActivity would give no activity to
                // finish.
                if (isAdded()) {
                    getActivity().finish();
                }
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_TAKE_PHOTO_CODE) {
                // For example, suppose the fragment is recreated while the camera runs. sourceFile
                // is then null, and the saved "<cacheDir>/123.jpg" is used instead.
                if (sourceFile == null) {
                    String pendingPath = loadPendingPath();
                    if (pendingPath != null) {
                        sourceFile = new File(pendingPath);
                    }
                }
                if (sourceFile != null) {
                    // The camera can return OK without writing the file; in that case nothing is
                    // cropped.
                    if (sourceFile.exists()) {
                        // сохраняем путь к оригинальной фотографии
                        User tmpUser = getUserManager().getUser();
                        // The original photo path is stored under the user's "avatar" key and
                        // saved before any cropping happens.
                        tmpUser.putString("avatar", sourceFile.getAbsolutePath());
                        UserDao.updateUser(tmpUser);
                        // сохраняем путь к обрезанной фотографии
                        croppedFile = new File(sourceFile.getAbsolutePath() + "_1");
                        // Crop is started on the activity, so its result goes to the activity's
                        // onActivityResult, which passes it back here.
                        if (isAdded()) {
                            // запускам интент на обрезку
                            new Crop(Uri.fromFile(sourceFile)).output(Uri.fromFile(croppedFile))
                                    .withMaxSize(80, 80)
                                    .asSquare()
                                    .start(getActivity());
                        }
                    }
                }
            } else if (requestCode == PICK_FROM_GALLERY) {
                // The picked image's content URI is turned into a file path; this needs non-null
                // result data.
                sourceFile = new File(ImageUtils.getRealPathFromUri(getActivity(), data.getData()));
                if (sourceFile.exists()) {
                    // The crop output goes to the cache directory under the source name plus "_1",
                    // for example "IMG.jpg" becomes "<cacheDir>/IMG.jpg_1". This leaves the
                    // gallery file unwritten.
                    croppedFile = new File(getNetworkManager().getConfig().cacheDir.getAbsolutePath(), String.format("%s_1", sourceFile.getName()));
                    if (isAdded()) {
                        new Crop(Uri.fromFile(sourceFile)).output(Uri.fromFile(croppedFile))
                                .withMaxSize(80, 80)
                                .asSquare()
                                .start(getActivity());
                    }
                }
            } else if (requestCode == Crop.REQUEST_CROP) {
                if (croppedFile != null) {
                    // Drops the saved camera path once a crop returns, so a later camera result
                    // cannot pick up a stale one.
                    savePendingPath(null);
                    if (croppedFile.exists()) {
                        // Shows the cropped bitmap straight away, before the upload has finished.
                        avatarView.setImageBitmap(BitmapFactory.decodeFile(croppedFile.getAbsolutePath()));
                        // отправить обрезанную фотографию
                        getApiManager().uploadUserPic(croppedFile.getAbsolutePath(), uploadCallback);
                    }
                }
            }
        }
    }

    private void loadAvatar() {
        // Loads the stored avatar URL only when it is non-empty.
        if (!TextUtils.isEmpty(getUserManager().getAvatarUrl()) && !TextUtils.isEmpty(getUserManager().getAvatarUrl())) {
            loadImage(avatarView, getUserManager().getAvatarUrl());
        }
    }

    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_FROM_GALLERY);
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (getActivity() == null) {
            return;
        }

        // Without an app that can capture images, no intent is started.
        if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
            intent = null;
        } else if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // The name comes from the current time in milliseconds, for example "123456.jpg" in
            // the network config's cache directory.
            sourceFile = new File(getNetworkManager().getConfig().cacheDir.getAbsolutePath(), String.format("%d.jpg", System.currentTimeMillis()));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(sourceFile));
        }
        if (intent != null) {
            startActivityForResult(intent, REQUEST_TAKE_PHOTO_CODE);
        }
    }

    // путь к снимку хранится в настройках, чтобы пережить пересоздание фрагмента
    private void savePendingPath(String path) {
        // Uses the host activity's private preferences, so the fragment must be attached.
        SharedPreferences.Editor editor = getActivity().getPreferences(Activity.MODE_PRIVATE).edit();
        editor.putString("path", path);
        // commit writes synchronously. A null path removes the key, so loadPendingPath then
        // returns null.
        editor.commit();
    }

    private String loadPendingPath() {
        // Returns null when no path was saved or after it was cleared.
        return getActivity().getPreferences(Activity.MODE_PRIVATE).getString("path", null);
    }
}
