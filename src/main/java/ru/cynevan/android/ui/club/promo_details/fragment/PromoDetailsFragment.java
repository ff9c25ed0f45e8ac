/*
 * Fragment that shows one club promo: its text, a background image loaded through RequestManager,
 * and a button that toggles the text between two heights. The promo is read by id from the
 * fragment arguments in onCreate, so onViewCreated can fill the views from it. Each button press
 * builds a ValueAnimator; its update listener resizes promoText frame by frame and its animator
 * listener changes the line limit. Both listeners reach back into the package-visible promoText,
 * background and refreshBackground. The expanded flag flips on every press, so presses alternate
 * between expand() and collapse().
 */
package ru.cynevan.android.ui.club.promo_details.fragment;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;

import ru.cynevan.android.R;
import ru.cynevan.android.db.dao.ClubPromoDao;
import ru.cynevan.android.db.model.ClubPromo;
import su.elreza.android.image.RequestManager;
import su.elreza.android.util.VolleyProvider;

public class PromoDetailsFragment extends Fragment implements View.OnClickListener {

    private ClubPromo promo;

    TextView promoText;

    ImageView background;

    /**
     * Package-private so other classes in this package can set it. This class only reads it, as
     * the target height in collapse().
     */
    int expandedHeight;
    private int collapsedHeight;

    /**
     * Starts as true, so the first press on the details button runs expand().
     */
    private boolean expanded = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This throws if the fragment was created without arguments, because getArguments() then
        // returns null.
        this.promo = ClubPromoDao.getPromo(getArguments().getInt("promo_id"));
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_promo_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button details = (Button) view.findViewById(R.id.details);

        promoText = (TextView) view.findViewById(R.id.promoText);
        promoText.getViewTreeObserver().addOnGlobalLayoutListener(new PromoTextLayoutListener(this));

        promoText.setText(promo.getString("discription"));

        background = (ImageView) view.findViewById(R.id.background);

        String icon = promo.getString("icon");

        // Computed here rather than in onCreate because computeHeight needs getActivity() for the
        // display and the theme.
        collapsedHeight = computeHeight(true);

        RequestManager manager = RequestManager.getInstance();
        // Loads the image named by the promo's icon value into background, using the shared Volley
        // executor and the manager's handler.
        manager.displayImage(VolleyProvider.getExecutor(), manager.getHandler(), background, icon);

        background.getViewTreeObserver().addOnPreDrawListener(new BackgroundPreDrawListener(this));

        details.setOnClickListener(this);
    }

    private void onBitmapReady(Bitmap bitmap, View view) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.details:
                if (expanded) {
                    expand();
                } else {
                    collapse();
                }
                break;
            default:
                // Any other view that reaches this handler is only logged.
                Log.e("tag", "Unexpeceted sender: " + view);
                break;
        }
    }

    private void expand() {
        // Animates from the current measured height to collapsedHeight, which is two thirds of the
        // screen. For example, on a display 1920 pixels tall the target is 1280.
        ValueAnimator animator = ValueAnimator.ofInt(new int[]{promoText.getMeasuredHeight(), collapsedHeight});
        animator.addUpdateListener(new ExpandUpdateListener(this));
        animator.addListener(new ExpandTextListener(this));
        animator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
        // The flag is set right after start(), not when the animation ends, so a second press
        // during the animation already goes to collapse().
        expanded = false;
    }

    private void collapse() {
        // Animates to expandedHeight, using the same duration and interpolator as expand().
        ValueAnimator animator = ValueAnimator.ofInt(new int[]{promoText.getMeasuredHeight(), expandedHeight});
        animator.addUpdateListener(new CollapseUpdateListener(this));
        animator.addListener(new CollapseTextListener(this));
        animator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
        expanded = true;
    }

    final void refreshBackground() {
        Drawable backgroundDrawable = background.getDrawable();
        // A bitmap is passed on only when an image has been set and getDrawingCache returns one.
        // The cache is built by BackgroundPreDrawListener.
        if (backgroundDrawable != null){
            Bitmap bitmap = background.getDrawingCache();
            if (bitmap != null) {
                onBitmapReady(bitmap, promoText);
            }
        }
    }

    // Two thirds of the screen height, or the screen height without the action bar and status bar.
    private int computeHeight(boolean isExpanded) {
        int scrollViewHeight;
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // Display.getSize exists from API level 13 onward; older releases fall back to
        // getHeight().
        if (Build.VERSION.SDK_INT >= 13) {
            Point size = new Point();
            display.getSize(size);
            scrollViewHeight = size.y;
        } else {
            scrollViewHeight = display.getHeight();
        }
        float height;
        if (isExpanded) {
            height = scrollViewHeight * 1.0f / 1.5f;
        } else {
            Resources.Theme theme = getActivity().getTheme();
            TypedValue tv = new TypedValue();
            // actionBarSize resolves to a dimension, which complexToDimensionPixelSize converts to
            // pixels using the current display metrics.
            theme.resolveAttribute(R.attr.actionBarSize, tv, true);
            int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());

            // Example: a 1920-pixel screen with a 112-pixel action bar and a 48-pixel status bar
            // gives 1760.
            height = scrollViewHeight - actionBarHeight - getStatusBarHeight();
        }
        // Rounded to the nearest pixel, because layout heights are whole numbers.
        return Math.round(height);
    }

    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such resource, and in that case the
        // status bar height stays 0.
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
