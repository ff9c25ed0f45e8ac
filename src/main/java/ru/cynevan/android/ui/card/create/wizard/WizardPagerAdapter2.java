/*
 * Supplies the wizard's pages by creating a new fragment from each step's fragment class, looked
 * up through wizard.getStep. The page count is held here rather than taken from the step list.
 * setCount changes it and tells the wizard's adapter to refresh.
 */
package ru.cynevan.android.ui.card.create.wizard;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import ru.cynevan.android.utils.flow.Flow;

class WizardPagerAdapter2 extends FragmentStatePagerAdapter {
    final BaseWizardActivityNew wizard;
    /**
     * Starts at 1. getCount() reports this value until setCount changes it.
     */
    private int count = 1;
    private Fragment currentFragment;

    public WizardPagerAdapter2(BaseWizardActivityNew wizard) {
        super(wizard.getSupportFragmentManager());
        this.wizard = wizard;
    }

    @Override
    public Fragment getItem(int i) {
        Flow.Step step = wizard.getStep(i);
        Fragment item = null;
        if (step != null) {
            try {
                Class fragmentClass = step.getFragmentClass();
                // Reflection needs a public no-argument constructor. If creation fails, the error
                // is printed and null is returned, the same as for a missing step.
                item = (Fragment) fragmentClass.newInstance();
                // Set to the fragment created most recently, which is not necessarily the page on
                // screen.
                currentFragment = item;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return item;
    }

    @Override
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        // Refreshes the adapter the wizard holds, and is skipped while that is null.
        if (wizard.pagerAdapter != null) {
            wizard.pagerAdapter.notifyDataSetChanged();
        }
    }
}
