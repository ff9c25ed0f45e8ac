/*
 * Shows a non-cancelable progress dialog, then places the decor view's capture, once
 * ScreenshotTask has processed it, over the activity content with a fade-in. The hidden flag is
 * shared with the task: showDialog clears it and hide sets it, so a result that arrives after hide
 * is dropped. hide also removes any added image and dismisses the dialog. A new show first hides
 * the previous one.
 */
package ru.cynevan.android.ui.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ru.cynevan.android.R;

/**
 * Progress dialog shown over an image of the current screen
 */
public class ProgressOverlay {

	final Activity activity;
	final FrameLayout.LayoutParams layoutParams;

	ImageView screenshotView;
	private Dialog dialog;

	/**
	 * Starts true, so nothing is drawn until showDialog clears it.
	 */
	volatile boolean hidden = true;

	public ProgressOverlay(final Activity activity) {
		this.activity = activity;
		this.layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
	}

	public void showWithScreenshot() {
		showDialog(activity);

		Bitmap screenshot = captureScreen(activity);

		// Hands the task the decor view, the activity and the captured bitmap, which may be null.
		new ScreenshotTask(this, activity.getWindow().getDecorView(), activity).execute(screenshot);
	}

	private static Bitmap captureScreen(final Activity activity) {

		View container = activity.getWindow().getDecorView();
		// Destroying the cache first forces a fresh capture instead of reusing an earlier frame.
		container.destroyDrawingCache();
		container.setDrawingCacheEnabled(true);
		container.buildDrawingCache(true);

		Bitmap drawingCache = container.getDrawingCache(true);

		// A null cache, as when the view has not been laid out yet, triggers a measure and layout
		// at the visible frame size, followed by a second capture; the result can still be null.
		if (drawingCache == null) {
			Rect rect = new Rect();
			container.getWindowVisibleDisplayFrame(rect);
			container.measure(View.MeasureSpec.makeMeasureSpec(rect.width(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(rect.height(), View.MeasureSpec.EXACTLY));

			container.layout(0, 0, container.getMeasuredWidth(), container.getMeasuredHeight());

			container.destroyDrawingCache();
			container.setDrawingCacheEnabled(true);
			container.buildDrawingCache(true);
			drawingCache = container.getDrawingCache(true);
		}

		return drawingCache;
	}	

	private void showDialog(final Context context) {

		hide();

		dialog = new Dialog(context);

		Window window = dialog.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		dialog.setCancelable(false);

		final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_progress_bar, null);

		dialog.setContentView(R.layout.dialog_progress_bar);
		dialog.setContentView(dialogView);
		dialog.show();

		hidden = false;
	}

	public void hide() {
		hidden = true;

		if (screenshotView != null) {
			// Detaches the image view from whatever parent the task added it to.
			ViewGroup father = (ViewGroup) screenshotView.getParent();
			if (father != null) {
				father.removeView(screenshotView);
			}
			screenshotView = null;
		}

		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public boolean isShowing() {
		return dialog == null ? false : dialog.isShowing();
	}

}
