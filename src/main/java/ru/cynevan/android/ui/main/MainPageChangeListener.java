/*
 * Keeps MainActivity's bottom buttons in step with the pager. On each page selection it stores the
 * page in the activity's defaultPage, disables the button for that page and enables the other two.
 * The scroll callbacks do nothing.
 */
package ru.cynevan.android.ui.main;

import android.support.v4.view.ViewPager;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;

    MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override public void onPageSelected(int page) {
        activity.defaultPage = page;
        switch (page) {
            case 0: {
                activity.profileButton.setEnabled(false);
                activity.mainButton.setEnabled(true);
                activity.settingsButton.setEnabled(true);
                break;
            }
            case 1: {
                activity.profileButton.setEnabled(true);
                activity.mainButton.setEnabled(false);
                activity.settingsButton.setEnabled(true);
                break;
            }
            case 2: {
                activity.profileButton.setEnabled(true);
                activity.mainButton.setEnabled(true);
                activity.settingsButton.setEnabled(false);
                break;
            }
        }
        // The counter's enabled state follows the main button, so it looks disabled while page 1
        // is shown. A page outside 0–2 leaves all three buttons unchanged.
        activity.eventCounter.setEnabled(activity.mainButton.isEnabled());
    }

    @Override public void onPageScrollStateChanged(int arg0) {
    }
}
