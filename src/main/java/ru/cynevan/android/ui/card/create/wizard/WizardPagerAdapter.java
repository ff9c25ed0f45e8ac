/*
 * Supplies step fragments to BaseWizardActivity's pager, creating each from its step's fragment
 * class through the no-argument constructor. The page count starts at 1, and only setCount raises
 * or lowers it, which also asks the activity's adapter to refresh.
 */
package ru.cynevan.android.ui.card.create.wizard;

import android.support.v4.app.Fragment;

import ru.cynevan.android.ui.card.create.StepPagesAdapter;
import ru.cynevan.android.utils.flow.Flow;

class WizardPagerAdapter extends StepPagesAdapter {
    final BaseWizardActivity activity;

    /**
     * Starts at 1, so only the first step is reachable until the activity opens more pages.
     */
    private int count = 1;
    private Fragment currentFragment;

    public WizardPagerAdapter(BaseWizardActivity activity) {
        super(activity.getSupportFragmentManager());
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        Flow.Step step = activity.getStep(position);
        Fragment f = null;
        // A position past the step list, or a class that cannot be instantiated, yields null.
        if (step != null) {
            try {
                f = (Fragment) step.getFragmentClass().newInstance();
                // Holds the most recently created fragment, which need not be the one on screen,
                // because a ViewPager creates neighbouring pages ahead.
                currentFragment = f;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return f;
    }

    @Override
    public int getCount() {

        return count;
    }

    public void setCount(int count) {
        this.count = count;
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }

}
