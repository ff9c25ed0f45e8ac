/*
 * Launches the splash screen with Steps.launch and checks where it sends the user. A new user goes
 * to the sign-in choice with default_page 1. A signed-in user is logged in again with a new token,
 * sent to the main screen, and the location service is started. When the server's min_version is
 * above the app's version, only the upgrade dialog is shown.
 */
package ru.cynevan.android.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.R;
import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.services.UserLocationService;
import ru.cynevan.android.ui.base.Steps;
import ru.cynevan.android.ui.login.LoginSelectorActivity;
import ru.cynevan.android.ui.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aNewUserIsSentToTheSignInChoice() {
        Intent next = Steps.awaitStarted(Steps.launch());

        assertEquals(LoginSelectorActivity.class.getName(), next.getComponent().getClassName());
        // The fallback of 0 means a missing extra fails the check against 1.
        assertEquals(1, next.getIntExtra("default_page", 0));
    }

    @Test
    public void aSignedInUserIsLoggedInAgainAndSentToTheMainScreen() {
        backend.signIn();
        // The token from before launch is kept to prove the splash logged in again and replaced
        // it.
        String oldToken = AccountManager.getInstance().getToken();

        Intent next = Steps.awaitStarted(Steps.launch());

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNotEquals(oldToken, AccountManager.getInstance().getToken());
        assertEquals(UserLocationService.class.getName(),
                shadowOf(BackendRule.app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void anAppOlderThanTheServersMinimumShowsOnlyTheUpgradeDialog() throws Exception {
        backend.signIn();
        // 1.1 is above the version the about screen reports, 1.0, so the splash must refuse to
        // continue.
        backend.server.seed.put("min_version", "1.1");

        NewSplashActivity splash = Steps.launch();

        assertEquals(splash.getString(R.string.server_must_upgrade), Steps.message(splash, "upgrade_dialog"));
        // Nothing started shows that the upgrade dialog is the only outcome.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
