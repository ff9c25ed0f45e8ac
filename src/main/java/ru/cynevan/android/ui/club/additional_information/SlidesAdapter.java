/*
 * Supplies the slide pager with one SlideFragment per stored slide, built on demand from the
 * slide's "image_link" and tagged with its position; the page count is the list size.
 */
package ru.cynevan.android.ui.club.additional_information;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import ru.cynevan.android.db.model.ClubSlide;

class SlidesAdapter extends FragmentPagerAdapter {

    final AdditionalInformationActivity activity;
    /**
     * Raw list; each element is cast to ClubSlide when a page is made.
     */
    final List slides;

    SlidesAdapter(AdditionalInformationActivity activity, FragmentManager fm, List slides) {
        super(fm);
        this.activity = activity;
        this.slides = slides;
    }

    @Override
    public Fragment getItem(int position) {
        // The tag lets the touch listener find the page view of the current item
        return SlideFragment.newInstance(((ClubSlide) slides.get(position)).getString("image_link"), "view" + position);
    }

    @Override
    public int getCount() {
        return slides.size();
    }
}
