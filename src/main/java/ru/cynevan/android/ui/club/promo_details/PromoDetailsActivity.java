/*
 * Pages through a club's promos for the current user and lets the user rate the shown one with
 * stars. Selecting a page marks a new promo as read and binds its rating bar, which fades out once
 * the rating is confirmed. A user rating is stored locally at once, and StarsConfirmRunnable
 * confirms it after a 4 second wait; pausing or changing page ends that wait early by running it
 * at once. Promos load from the local database in onCreate, before the pager adapter reads them.
 */
package ru.cynevan.android.ui.club.promo_details;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RatingBar;

import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.List;

import ru.cynevan.android.R;
import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.db.dao.ClubPromoDao;
import ru.cynevan.android.db.model.ClubPromo;

public class PromoDetailsActivity extends ActionBarActivity implements OnPageChangeListener, RatingBar.OnRatingBarChangeListener {
    private final Handler handler = new Handler();
    private ViewPager pager;
    /**
     * Package-private so PromoPagerAdapter can read it.
     */
    List<ClubPromo> promos;
    private RatingBar ratingBar;
    /**
     * The promo on the selected page; StarsConfirmRunnable reads it when it runs.
     */
    ClubPromo currentPromo;
    /**
     * The confirmation waiting on the handler, or null; StarsConfirmRunnable sets it back to null
     * after running.
     */
    Runnable pendingStarsRunnable;

    private int promoId;
    private int clubId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_details);

        // Both ids fall back to -1 when the intent lacks them.
        promoId = getIntent().getIntExtra("promo_id", -1);
        clubId = getIntent().getIntExtra("club_id", -1);

        promos = ClubPromoDao.listByClubAndUser(clubId, AccountManager.getInstance().getUserId());
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs any waiting confirmation now instead of only dropping it, so a rating given just
        // before leaving is still confirmed.
        cancelPendingStars();
    }

    private void initViews() {
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        ratingBar.setOnRatingBarChangeListener(this);

        pager = (ViewPager) findViewById(R.id.actionPager);
        setupPager();

        Toolbar bar = (Toolbar) findViewById(R.id.action_bar);
        bar.setNavigationOnClickListener(new BackClickListener(this));

    }

    private void bindStars(ClubPromo promo) {
        boolean is_stars_confirmed = promo.getBoolean("is_stars_confirmed");
        // A confirmed rating hides the bar and an unconfirmed one shows it; the stored stars are
        // set either way.
        if (is_stars_confirmed) {
            fadeOut(ratingBar);
        } else {
            fadeIn(ratingBar);
        }
        int stars = promo.getInt("stars");
        ratingBar.setRating(stars);
    }

    private void setupPager() {
        PromoPagerAdapter adapter = new PromoPagerAdapter(this, getSupportFragmentManager());
        pager.setAdapter(adapter);

        int pos = findPromoIndex(promoId);

        pager.setOnPageChangeListener(this);
        // Selecting the page that is already current fires no page change, so position 0 is
        // handled by calling onPageSelected directly.
        if (pos == 0) {
            onPageSelected(pos);
        } else {
            pager.setCurrentItem(pos);
        }

        bindStars(ClubPromoDao.getPromo(promoId));
    }

    private int findPromoIndex(int promoId) {
        int counter = 0;
        // Returns the first matching position, or 0 when no promo has that id.
        for (int i = 0; i < promos.size(); i++) {
            if (promos.get(i).getInt("_id") == promoId) {
                counter = i;
                break;
            }
        }
        return counter;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Must run before currentPromo changes, since the confirmation reads currentPromo and so
        // applies to the promo being left.
        cancelPendingStars();
        currentPromo = promos.get(position);
        // A new promo is marked read both in the database and in memory, so returning to its page
        // does not mark it again.
        if (currentPromo.getBoolean("is_new")) {
            ClubPromoDao.markAsRead(clubId, currentPromo.getInt("_id"), AccountManager.getInstance().getUserId());
            currentPromo.putInt("is_new", 0);
        }
        bindStars(currentPromo);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onRatingChanged(final RatingBar bar, float v, boolean b) {
        // Only user changes count; setRating in bindStars also fires this callback, with the user
        // flag false.
        if (b) {
            // Stars are stored at once, and each new rating restarts the 4000 ms wait: rating 3
            // and then 4 two seconds apart confirms only the 4, four seconds after the second
            // touch.
            currentPromo.putInt("stars", (int) v);
            ClubPromoDao.updatePromo(currentPromo);

            if (pendingStarsRunnable != null) {
                handler.removeCallbacks(pendingStarsRunnable);
            }

            pendingStarsRunnable = new StarsConfirmRunnable(this, bar);
            handler.postDelayed(pendingStarsRunnable, 4000);
        }
    }

    private void fadeIn(View v) {
        ViewPropertyAnimator animator = ViewPropertyAnimator.animate(v);
        // Cancelling first stops an opposite fade still running on the same view.
        animator.cancel();
        animator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setListener(new ShowAnimatorListener(this, v));
        animator.alpha(1f);
        animator.start();
    }

    void fadeOut(View v) {
        ViewPropertyAnimator animator = ViewPropertyAnimator.animate(v);
        animator.cancel();
        animator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setListener(new HideAnimatorListener(this, v));
        animator.alpha(0f);
        animator.start();
    }

    private void cancelPendingStars() {
        if (pendingStarsRunnable != null) {
            handler.removeCallbacks(pendingStarsRunnable);
            pendingStarsRunnable.run();
        }
    }

}
