/*
 * A SurfaceView that shows the live camera picture and sets the camera up when its surface
 * appears. startPreview applies four settings in order: JPEG format, a preview and picture size
 * fitted to this view's measured size, flash mode, and focus mode. It then starts the preview and
 * reports the size to a PreviewSizeCallback. With the size it sends a smaller area worked out from
 * the picture width.
 */
package ru.cynevan.android.ui.card.create.wizard.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder holder;
    private Camera camera;

    private int layoutWidth;
    private int layoutHeight;

    private Camera.Size pictureSize;

    private PreviewSizeCallback sizeListener;

    public CameraPreview(final Context context, final Camera camera, final PreviewSizeCallback listener) {
        super(context);

        this.camera = camera;

        sizeListener = listener;

        holder = getHolder();
        holder.addCallback(this);
        // Push buffers are required for a camera preview before API 11. Later platforms set this
        // type by themselves.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        // setPreviewDisplay needs a surface that exists, so the preview starts only here.
        startPreview(holder);
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
    }

    /**
     * Stays null until startPreview has run.
     */
    public Camera.Size getPictureSize() {
        return pictureSize;
    }

    private void startPreview(final SurfaceHolder holder) {
        try {
            if (camera != null) {
                // set parameters for the camera object
                Camera.Parameters params = camera.getParameters();

                params = applyPictureFormat(params);
                params = applyPreviewSize(params);
                params = applyFlashMode(params);
                params = applyFocusMode(params);

                // All settings are applied before the preview starts. The listener hears about the
                // size only after the preview has started.
                camera.setParameters(params);

                // If this throws IOException, the error is printed, the preview never starts and
                // the listener is not called.
                camera.setPreviewDisplay(holder);
                camera.startPreview();

                if (sizeListener != null) {
                    sizeListener.onPreviewSizeChosen(pictureSize, layoutWidth, layoutHeight);
                }
            }
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    private Camera.Parameters applyPictureFormat(final Camera.Parameters params) {
        final int pictureFormat = ImageFormat.JPEG;
        params.setPictureFormat(pictureFormat);

        return params;
    }

    private Camera.Parameters applyPreviewSize(final Camera.Parameters params) {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();

        // The supported sizes come from a fresh getParameters call, so the params being built do
        // not affect them.
        pictureSize = chooseOptimalSize(camera.getParameters().getSupportedPreviewSizes(), width, height);
        // Must run after pictureSize is chosen, because it reads the width from it.
        computeLayoutSize();

        params.setPreviewSize(pictureSize.width, pictureSize.height);
        params.setPictureSize(pictureSize.width, pictureSize.height);

        return params;
    }

    private Camera.Parameters applyFlashMode(final Camera.Parameters params) {
        final boolean singleFlash = getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

        if (singleFlash) {
            final List<String> modes = params.getSupportedFlashModes();
            // Auto flash is preferred and torch is the fallback. With neither available, the flash
            // setting stays as it was.
            if (modes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
            } else if (modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            }
        }

        return params;
    }

    private Camera.Parameters applyFocusMode(final Camera.Parameters params) {
        final boolean autoFocus = getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);

        if (autoFocus) {
            final List<String> modes = params.getSupportedFocusModes();
            if (modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (params.getMaxNumMeteringAreas() > 0) {
                    final List<Camera.Area> area = new ArrayList<Camera.Area>();
                    // Camera areas use coordinates from -1000 to 1000 across the frame. This
                    // rectangle is a central square one tenth as wide and as high as the frame,
                    // with weight 750 on a 1 to 1000 scale.
                    final Rect rect = new Rect(-100, -100, 100, 100);
                    final Camera.Area focusArea = new Camera.Area(rect, 750);
                    area.add(focusArea);
                    params.setMeteringAreas(area);
                    params.setFocusAreas(area);
                }
            }
        }

        return params;
    }

    private void computeLayoutSize() {
        // размер области под карту относительно ширины кадра

        final float pictureWidth = getPictureSize().width;

        // Example: with a picture width of 1280, layoutWidth = (int)(1280 × 0.6423) = 822 and
        // layoutHeight = (int)(822 / 1.558) = 527.
        final float horizontalMarginRatio = 0.6423f;
        final float aspectRatio = 1.558f;

        layoutWidth = (int) (pictureWidth * horizontalMarginRatio);
        layoutHeight = (int) (layoutWidth / aspectRatio);
    }

    private Camera.Size chooseOptimalSize(final List<Camera.Size> sizes, final int w, final int h) {
        final double aspectTolerance = 0.1;
        // The target is height over width, compared with each size's width over height. A portrait
        // view of 720×1280 gives 1.778, which matches a landscape 1920×1080 size.
        final double targetRatio = (double) h / w;
        if (sizes == null) return null;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        final int targetHeight = h;

        // Try to find an size match aspect ratio and size
        for (final Camera.Size size : sizes) {
            final double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > aspectTolerance) continue;
            // Among sizes within 0.1 of the ratio, it picks the one whose height is closest to h,
            // and the first size wins a tie. For h = 1280, 1920×1080 differs by 200 and 1280×720
            // by 560, so 1920×1080 is chosen.
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            // If no size fits the ratio, the closest height is chosen from all sizes. An empty
            // list gives null.
            minDiff = Double.MAX_VALUE;
            for (final Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }
}
