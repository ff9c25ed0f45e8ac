/*
 * Shows one image full screen in a fixed orientation and closes on tap. The source comes from
 * intent extras. url and imageUrl are loaded through RequestManager on the activity's executor,
 * while barcode names a bitmap already held in RequestManager's image cache. The executor is shut
 * down in onPause and recreated in onResume.
 */
package ru.cynevan.android.ui.club.children;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;

import ru.cynevan.android.R;

import su.elreza.android.util.VolleyProvider;
import su.elreza.android.util.ViewUtils;
import su.elreza.android.image.RequestManager;

public class ImagePreviewActivity extends Activity {
	private static final String className = ImagePreviewActivity.class.getCanonicalName();
	public static final String extraLandscape = new StringBuilder(className).append(".extra.orientation.landscape").toString();
	public static final String extraUrl = new StringBuilder(className).append(".extra.url").toString();
	public static final String extraBarcode = new StringBuilder(className).append(".extra.barcode").toString();
	public static final String extraImageUrl = new StringBuilder(className).append(".extra.image.url").toString();

	private String url;
	private String imageUrl;
	String barcode;
	ImageView imageView;

	/**
	 * Created at construction, so loads started in onPostCreate, before the first onResume, have a
	 * live executor.
	 */
	private ExecutorService executor = VolleyProvider.createExecutor();
	private boolean landscape = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (getIntent() != null) {
			landscape = getIntent().getBooleanExtra(extraLandscape, false);
			url = getIntent().getStringExtra(extraUrl);
			imageUrl = getIntent().getStringExtra(extraImageUrl);
			barcode = getIntent().getStringExtra(extraBarcode);
		}
		// Orientation is requested before the layout is inflated; landscape defaults to false,
		// which gives portrait.
		setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_preview);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		imageView = ViewUtils.findView(this, R.id.image);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Only the first non-empty source is shown: url, then barcode, then imageUrl.
		if (!TextUtils.isEmpty(url)) {
			RequestManager.getInstance().displayImage(executor, RequestManager.getInstance().getHandler(), imageView, url, R.drawable.ic_place_holder, R.drawable.ic_place_holder, false);
		} else if (!TextUtils.isEmpty(barcode)) {
			// Size the barcode image once the view has been measured
			imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// The barcode takes 95% of the measured width and 80% of the height; a 1080 by
					// 1600 view gives 1026 by 1280, centred in its FrameLayout parent.
					int realWidth = (int) ((float) imageView.getMeasuredWidth() * 0.95f);
					int realHeight = (int) ((float) imageView.getMeasuredHeight() * 0.8f);

					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
					layoutParams.width = realWidth;
					layoutParams.height = realHeight;
					layoutParams.gravity = Gravity.CENTER;
					imageView.setLayoutParams(layoutParams);

					imageView.setImageBitmap(RequestManager.getInstance().getImageCache().getBitmap(barcode));
					// Removed after the first layout pass so the resizing happens once; below
					// Jelly Bean only the older removeGlobalOnLayoutListener name exists.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					} else {
						imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
				}
			});
		} else if (!TextUtils.isEmpty(imageUrl)) {
			RequestManager.getInstance().displayImage(executor, RequestManager.getInstance().getHandler(), imageView, imageUrl, R.drawable.ic_place_holder, R.drawable.ic_place_holder, false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// onPause shut the previous executor down, so it is replaced here before any later loads.
		ensureExecutor();
	}

	@Override
	public void onPause() {
		super.onPause();

		// shutdownNow interrupts running loads and drops queued ones when the activity leaves the
		// foreground.
		shutdownExecutor();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only the orientation flag is saved; the image sources are read again from the intent in
		// onCreate.
		outState.putBoolean(extraLandscape, landscape);

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		landscape = savedInstanceState.getBoolean(extraLandscape);
	}

	public void ensureExecutor() {
		// Creates an executor when none exists or the current one has been shut down; a live
		// executor is kept as is.
		if (executor == null) {
			executor = VolleyProvider.createExecutor();
		} else if (executor.isShutdown()) {
			executor = null;
			executor = VolleyProvider.createExecutor();
		}
	}

	public void shutdownExecutor() {
		if (executor != null) {
			executor.shutdownNow();
		}
	}
}
