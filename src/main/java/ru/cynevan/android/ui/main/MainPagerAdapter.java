/*
 * Supplies MainActivity's three pages by position and passes the activity's one-shot flags to the
 * fragments that take them. FragmentStatePagerAdapter can call getItem again when it rebuilds a
 * page, so each flag is cleared after its first use. Only the first fragment built at that
 * position sees the flag as true.
 */
package ru.cynevan.android.ui.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentManager;

import ru.cynevan.android.ui.main.clublist.ClubsFragment;
import ru.cynevan.android.ui.profile.edit.ProfileEditFragment;
import ru.cynevan.android.ui.settings.account.AccountSettingsFragment;

class MainPagerAdapter extends FragmentStatePagerAdapter {
    final MainActivity activity;

    MainPagerAdapter(MainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = ProfileEditFragment.newInstance(activity.showEditBirthday);
                // Without this reset, a page rebuilt later would repeat the requested action.
                if (activity.showEditBirthday) {
                    activity.showEditBirthday = false;
                }
                break;
            case 1:
                fragment = ClubsFragment.newInstance(activity.needToUpdate);
                if (activity.needToUpdate) {
                    activity.needToUpdate = false;
                }
                break;
            case 2:
                fragment = new AccountSettingsFragment();
                break;
        }
        // A position outside 0–2 returns null, and getCount keeps the pager inside that range.
        return fragment;
    }

    @Override public int getCount() {
        return 3;
    }
}
