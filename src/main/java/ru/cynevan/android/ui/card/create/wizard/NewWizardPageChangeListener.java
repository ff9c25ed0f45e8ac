/*
 * Turns page selections in BaseWizardActivityNew's pager into calls to goBack or goForward, then
 * broadcasts the selected index on the default EventBus. Scroll progress and scroll state are
 * ignored.
 */
package ru.cynevan.android.ui.card.create.wizard;

import android.support.v4.view.ViewPager;

import de.greenrobot.event.EventBus;

class NewWizardPageChangeListener implements ViewPager.OnPageChangeListener {
    final BaseWizardActivityNew activity;

    NewWizardPageChangeListener(BaseWizardActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // currentPosition still holds the page being left. From 2 to 1 calls goBack, which posts
        // its own position before this method posts 1, so two events go out.
        boolean up = activity.currentPosition > position;
        if (up) {
            // Назад
            activity.goBack();
        } else {
            // Вперед
            activity.goForward();
        }
        EventBus.getDefault().post(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
