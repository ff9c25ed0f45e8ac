/*
 * Confirms the current promo's rating; the activity's handler runs it after the delay, or the
 * activity runs it directly on pause or page change.
 */
package ru.cynevan.android.ui.club.promo_details;

import android.widget.RatingBar;

import ru.cynevan.android.api.ApiClient;
import ru.cynevan.android.db.dao.ClubPromoDao;

class StarsConfirmRunnable implements Runnable {
    final PromoDetailsActivity activity;
    final RatingBar bar;

    StarsConfirmRunnable(PromoDetailsActivity activity, RatingBar bar) {
        this.activity = activity;
        this.bar = bar;
    }

    @Override
    public void run() {
        int msgId = activity.currentPromo.getInt("msgID");
        int stars = activity.currentPromo.getInt("stars");
        // A zero rating confirms nothing; otherwise the promo is flagged confirmed and saved,
        // rateAction is called with its msgID and stars, and the bar fades out. The pending
        // reference is cleared either way.
        if (stars > 0) {
            activity.currentPromo.putBoolean("is_stars_confirmed", true);
            ClubPromoDao.updatePromo(activity.currentPromo);
            ApiClient.getInstance().rateAction(msgId, stars, null);
            activity.fadeOut(bar);
        }
        activity.pendingStarsRunnable = null;
    }
}
