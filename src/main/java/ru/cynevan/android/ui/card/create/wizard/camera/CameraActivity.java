/*
 * Full-screen camera that saves one photo to a path given in the launching intent. onResume opens
 * the camera and adds a CameraPreview, and onPause releases the camera and removes the preview
 * again. A tap on the shutter button either autofocuses first or shoots at once. The shared
 * shutterCallback shows a progress overlay, and pictureCallback hands the JPEG bytes to
 * SavePhotoTask. That task writes the file and finishes with RESULT_OK. The toolbar's navigation
 * button cancels instead.
 */
package ru.cynevan.android.ui.card.create.wizard.camera;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

import ru.cynevan.android.R;
import ru.cynevan.android.ui.base.dialog.ProgressOverlay;

import su.elreza.android.util.ViewUtils;

public class CameraActivity extends android.support.v7.app.ActionBarActivity implements View.OnClickListener {

    static final String TAG = CameraActivity.class.getCanonicalName();

    private CameraPreview preview;
    private Camera camera;
    private ProgressOverlay controller;

    /**
     * Copies the chosen preview size and the derived area width and height into pictureSize,
     * viewWidth and viewHeight.
     */
    private PreviewSizeCallback sizeListener = new PreviewSizeListener(this);

    /**
     * Re-read from the intent on every resume, and read by SavePhotoTask as the destination file.
     */
    String outputPath;

    int viewWidth;
    int viewHeight;

    Camera.Size pictureSize;

    /**
     * One instance of each callback serves every capture, whether it starts with autofocus or
     * directly.
     */
    Camera.ShutterCallback shutterCallback = new ShutterListener(this);
    Camera.PictureCallback pictureCallback = new PictureListener(this);

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        Log.d("TAG", "onConfigurationChanged() Called");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        initViews();
    }

    public void initViews() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar);

        toolbar.setNavigationOnClickListener(new CancelClickListener(CameraActivity.this));

        findViewById(R.id.btnTakePhoto).setOnClickListener(CameraActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btnTakePhoto:
                // The camera is null when opening it failed or after onPause, so the tap is
                // ignored.
                if (camera == null) {
                    break;
                }
                // Disabled so that a second tap cannot start another capture. SavePhotoTask
                // enables it again only when saving fails.
                findViewById(R.id.btnTakePhoto).setEnabled(false);
                final boolean autofocus = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
                if (autofocus) {
                    camera.autoFocus(new AutoFocusListener(this));
                } else {
                    camera.takePicture(shutterCallback, null, pictureCallback);
                }
                break;
        }
    }

    private void setUpCamera() {
        if (getIntent() != null) {
            outputPath = getIntent().getStringExtra(CameraExtras.OUTPUT_FILE_EXTRA);
        }

        camera = openCamera();
        // When no camera could be opened, no preview is added and the screen stays empty.
        if (camera != null) {
            final FrameLayout container = ViewUtils.findView(this, R.id.cameraContainer);
            preview = new CameraPreview(this, camera, sizeListener);

            container.addView(preview);
        }
    }

    private Camera openCamera() {
        Camera result = null;
        try {
            result = Camera.open();
            // Turns the preview 90 degrees so it matches a portrait screen.
            setDisplayOrientation(result, 90);
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    final void startProgress() {
        // Any earlier overlay is hidden first, so overlays never stack up.
        stopProgress();

        controller = new ProgressOverlay(this);
        controller.showWithScreenshot();
    }

    public void stopProgress() {
        if (controller != null) {
            controller.hide();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            // Cleared so that onClick ignores taps until the next resume opens a camera.
            camera = null;

            final FrameLayout container = ViewUtils.findView(this, R.id.cameraContainer);
            // Removing the old preview lets setUpCamera add a fresh one without stacking surfaces.
            container.removeAllViews();
        }
    }

    private void setDisplayOrientation(final Camera camera, final int angle) {
        Method downPolymorphic;
        try {
            // The method is found by reflection. Any failure is only printed and the default
            // orientation stays.
            downPolymorphic = camera.getClass().getMethod("setDisplayOrientation", Integer.TYPE);
            if (downPolymorphic != null) {
                downPolymorphic.invoke(camera, angle);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
