/*
 * Receives the processed capture from its base task and, while the overlay is still showing,
 * places it full screen over the activity content and fades it in.
 */
package ru.cynevan.android.ui.base.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ru.cynevan.android.utils.BlurBackgroundTask;

class ScreenshotTask extends BlurBackgroundTask {

	final ProgressOverlay owner;

	ScreenshotTask(final ProgressOverlay owner, final View container, final Context context) {
		super(container, context);
		this.owner = owner;
	}

	@Override
	protected void applyBackground(final Drawable result) {

		// Skips the result when hide has run since showing, so no image outlives the overlay.
		if (!owner.hidden) {
			if (owner.screenshotView != null && owner.screenshotView.getParent() instanceof ViewGroup) {
				((ViewGroup) owner.screenshotView.getParent()).removeView(owner.screenshotView);
			}
			owner.screenshotView = new ImageView(owner.activity);
			owner.screenshotView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			owner.screenshotView.setImageDrawable(result);
			// Starting at alpha 0 lets the animation fade the image in from invisible.
			com.nineoldandroids.view.ViewHelper.setAlpha(owner.screenshotView, 0.0F);

			owner.activity.getWindow().addContentView(owner.screenshotView, owner.layoutParams);

			com.nineoldandroids.view.ViewPropertyAnimator.animate(owner.screenshotView).alpha(1.0F).start();
		}
	}

}
