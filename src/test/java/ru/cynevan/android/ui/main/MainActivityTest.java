/*
 * Checks the tab buttons of the main screen: page 0 holds the profile editor, page 1 the clubs
 * list, and page 2 the account settings. The button of the current page is disabled and the others
 * are enabled. Steps.fragment confirms that the expected fragment is present after each switch.
 */
package ru.cynevan.android.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.cynevan.android.R;
import ru.cynevan.android.ui.base.Steps;
import ru.cynevan.android.ui.main.clublist.ClubsFragment;
import ru.cynevan.android.ui.profile.edit.ProfileEditFragment;
import ru.cynevan.android.ui.settings.account.AccountSettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public Screens app = new Screens();

    @Test
    public void theTabsSwitchBetweenProfileClubsAndSettings() throws Exception {
        app.signIn();
        MainActivity main = app.openMain(1).get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);

        // Opened on page 1, so the clubs button is the one disabled.
        assertEquals(1, pager.getCurrentItem());
        assertFalse(main.findViewById(R.id.btnMain).isEnabled());
        Steps.fragment(main, ClubsFragment.class);

        main.findViewById(R.id.btnProfile).performClick();
        // Lets the pager's page change and the button updates run before the checks.
        Screens.settle(0);
        assertEquals(0, pager.getCurrentItem());
        assertFalse(main.findViewById(R.id.btnProfile).isEnabled());
        assertTrue(main.findViewById(R.id.btnMain).isEnabled());
        Steps.fragment(main, ProfileEditFragment.class);

        main.findViewById(R.id.btnSettings).performClick();
        Screens.settle(0);
        assertEquals(2, pager.getCurrentItem());
        assertFalse(main.findViewById(R.id.btnSettings).isEnabled());
        Steps.fragment(main, AccountSettingsFragment.class);
    }
}
