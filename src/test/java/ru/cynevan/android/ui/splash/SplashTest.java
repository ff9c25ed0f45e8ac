package ru.cynevan.android.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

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

    @Test
    public void aNewUserIsSentToTheSignInChoice() {
        Intent next = Steps.awaitStarted(Steps.launch());

        assertEquals(LoginSelectorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("default_page", 0));
    }

    @Test
    public void aSignedInUserIsLoggedInAgainAndSentToTheMainScreen() {
        backend.signIn();
        String oldToken = AccountManager.getInstance().getToken();

        Intent next = Steps.awaitStarted(Steps.launch());

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNotEquals(oldToken, AccountManager.getInstance().getToken());
        assertEquals(UserLocationService.class.getName(),
                shadowOf(BackendRule.app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void whenTheServerDemandsAnUpgradeOnlyTheUpgradeDialogShows() throws Exception {
        backend.signIn();
        HttpServer oldAppServer = upgradeServer();
        try {
            BackendUrl.url = "http://127.0.0.1:" + oldAppServer.getAddress().getPort();
            NewSplashActivity splash = Steps.launch();

            assertEquals(splash.getString(R.string.server_must_upgrade), Steps.message(splash, "upgrade_dialog"));
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            oldAppServer.stop(0);
        }
    }

    /** A backend that answers every request with success and "upgrademust", as the server does for an old app. */
    static HttpServer upgradeServer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = ("{\"jresponse\":{\"errcode\":0,\"errdescr\":\"\",\"data\":"
                    + "{\"stoken\":\"old-app\",\"upgrademust\":true,\"broadcast\":\"\"}}}").getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}
