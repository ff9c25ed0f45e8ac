package ru.cynevan.android.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.BackendUrl;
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

    /** The manifest's launcher, started as the home screen starts it, after its animation. */
    static NewSplashActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(BackendRule.app().getPackageName());
        ResolveInfo info = BackendRule.app().getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        NewSplashActivity splash = Steps.open(launcher);
        Steps.settle(8000);
        return splash;
    }

    @Test
    public void aNewUserIsSentToTheSignInChoice() {
        Intent next = Steps.started(launch());

        assertEquals(LoginSelectorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("default_page", 0));
    }

    @Test
    public void aSignedInUserIsLoggedInAgainAndSentToTheMainScreen() {
        backend.signIn();
        String oldToken = AccountManager.getInstance().getToken();

        Intent next = Steps.started(launch());

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNotEquals(oldToken, AccountManager.getInstance().getToken());
        assertEquals(UserLocationService.class.getName(),
                shadowOf(BackendRule.app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void whenTheServerDemandsAnUpgradeOnlyTheUpgradeDialogShows() throws Exception {
        backend.signIn();
        HttpServer oldAppServer = Steps.upgradeServer();
        try {
            BackendUrl.url = "http://127.0.0.1:" + oldAppServer.getAddress().getPort();
            NewSplashActivity splash = launch();

            assertEquals(splash.getString(R.string.server_must_upgrade), Steps.message(splash, "upgrade_dialog"));
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            oldAppServer.stop(0);
        }
    }
}
