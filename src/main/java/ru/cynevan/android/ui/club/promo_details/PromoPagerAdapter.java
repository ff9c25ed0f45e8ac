/*
 * Supplies one PromoDetailsFragment per promo in the activity's list, passing only the promo id as
 * an argument; the page count follows the size of that list.
 */
package ru.cynevan.android.ui.club.promo_details;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentManager;

import ru.cynevan.android.db.model.ClubPromo;
import ru.cynevan.android.ui.club.promo_details.fragment.PromoDetailsFragment;

class PromoPagerAdapter extends FragmentStatePagerAdapter {

    private final PromoDetailsActivity activity;

    PromoPagerAdapter(final PromoDetailsActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // The activity must have filled promos before the pager asks for pages; onCreate loads
        // them before setupPager attaches this adapter.
        ClubPromo promo = activity.promos.get(position);
        int promoId = promo.getInt("_id");
        Bundle args = new Bundle();
        args.putInt("promo_id", promoId);

        PromoDetailsFragment fragment = new PromoDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return activity.promos.size();
    }
}
