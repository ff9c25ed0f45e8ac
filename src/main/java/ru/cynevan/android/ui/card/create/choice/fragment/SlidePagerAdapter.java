/*
 * Feeds the club slide pager one SlideFragment per ClubSlide, built from the slide's "image_link".
 * Each fragment gets "view" plus its position, the same string that SlideTouchListener passes to
 * findViewWithTag for the current item.
 */
package ru.cynevan.android.ui.card.create.choice.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import ru.cynevan.android.db.model.ClubSlide;
import ru.cynevan.android.ui.club.additional_information.SlideFragment;

class SlidePagerAdapter extends FragmentPagerAdapter {

	//	-----------------
	//	INNER VARIABLES
	//	-----------------
	
	final List slides;
	final ClubInfoFragment owner;
	
	SlidePagerAdapter(final ClubInfoFragment fragment, final FragmentManager fm, final List slides) {
		super(fm);
		this.owner = fragment;
		this.slides = slides;
	}
	
	@Override
	public int getCount() {
		// The count follows the list given at construction. Position 0 gets "view0".
		return slides.size();
	}

	@Override
	public Fragment getItem(int position) {
		// The list is raw, so each element is cast to ClubSlide when its page is built.
		return SlideFragment.newInstance(((ClubSlide)slides.get(position))
				.getString("image_link"), 
				"view" + (position));
	}

}
