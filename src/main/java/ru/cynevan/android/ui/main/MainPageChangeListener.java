package ru.cynevan.android.ui.main;

import android.support.v4.view.dg;

class MainPageChangeListener implements dg {
    final MainActivity activity;

    MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override public void a(int arg0, float arg1, int arg2) {
    }

    /**
     * Stores the selected page in defaultPage so a later setupPager call opens it again. Disables
     * the button of the current page.
     */
    @Override public void a(int page) {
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
        // The badge follows mainButton, so it is disabled only while the clubs page is shown.
        activity.eventCounter.setEnabled(activity.mainButton.isEnabled());
    }

    @Override public void b(int arg0) {
    }
}
