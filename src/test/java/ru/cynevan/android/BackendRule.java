/*
 * A per-test JUnit rule plus static helpers for the app tests. before() starts a BackendServer,
 * stores its URL as the backend setting and marks the analytics service unbindable. after() closes
 * screens and then, in a finally, stops the server and restores the static BackendUrl.url. signIn,
 * loadClubs and syncCards call ApiClient with a Reply and block in waitFor, which makes progress
 * by running the main looper. onBackend copies the server's per-account JSON under the server's
 * lock. goOffline and goOnline swap only BackendUrl.url and leave the running server alone.
 */
package ru.cynevan.android;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.yandex.metrica.MetricaService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.api.ApiCallback;
import ru.cynevan.android.api.ApiClient;
import ru.cynevan.android.db.dao.UserDao;
import ru.cynevan.android.db.model.User;
import ru.cynevan.android.ui.base.Steps;
import ru.cynevan.backend.BackendServer;

/**
 * Starts the stand-in backend for one test and saves its URL as the app's backend setting, as the
 * server dialog does; afterwards closes the screens the test opened (Steps), so that no loader of
 * theirs still delivers into the next test. Also holds the shared waiting: API replies come on the
 * main looper or on the client's executor, so the main looper is run in short steps until the
 * awaited thing happens.
 */
public class BackendRule extends ExternalResource {

    public static final String LOGIN = "demo@example.com";
    public static final String PASSWORD = "demo123";

    public BackendServer server;
    private String oldUrl;

    @Override
    protected void before() throws Exception {
        server = BackendServer.start(0);
        // The previous static value is kept so after() can put it back for whatever runs next.
        oldUrl = BackendUrl.url;
        BackendUrl.url = server.getUrl();
        BackendUrl.saveUrl(RuntimeEnvironment.getApplication());
        // The screens' analytics sessions stay in the counter: Robolectric would connect its bind
        // with no ComponentName, which no device does (the analytics tests bind a real service).
        shadowOf(app()).declareComponentUnbindable(new ComponentName(app(), MetricaService.class));
    }

    @Override
    protected void after() {
        try {
            Steps.closeScreens();
        } finally {
            // In finally so the server stops and the URL is restored even if closing a screen
            // throws.
            server.stop();
            BackendUrl.url = oldUrl;
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the main looper's clock run, so posted and delayed work happens (0: what is due now). */
    public static void settle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper, its clock 10 ms a step, until the condition holds, for at most 15 s. */
    public static void waitFor(Callable<Boolean> condition) {
        // The 15 s limit is wall-clock time, while each settle(10) advances only the looper's own
        // clock. Replies that arrive on other threads need real time to pass, hence the sleep
        // between steps.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                settle(10);
                if (condition.call()) {
                    return;
                }
                // Checked after the condition, so a condition that becomes true on the last step
                // still passes.
                assertTrue("timed out", System.currentTimeMillis() < end);
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // Only exceptions from condition.call() or the sleep are wrapped here. The timeout's
            // AssertionError is an Error, not an Exception, so it passes through unwrapped.
            throw new AssertionError(e);
        }
    }

    /**
     * Signs in the way the e-mail sign-in screen does: login, then on success the user row, login
     * and password are stored and the profile is loaded.
     */
    public void signIn() {
        Reply login = new Reply();
        ApiClient.getInstance().register(LOGIN, PASSWORD, login);
        login.await();
        // Only the absence of an error is checked; the login reply's data is not read.
        assertNull(login.error);
        User user = new User();
        user.putString("login", LOGIN);
        // The saved user row has only login and email_address, both set to LOGIN; other profile
        // fields come from the loadGeneralInfo call below.
        user.putString("email_address", LOGIN);
        UserDao.save(user);
        AccountManager.getInstance().setLogin(LOGIN);
        AccountManager.getInstance().setPassword(PASSWORD);
        Reply profile = new Reply();
        ApiClient.getInstance().loadGeneralInfo(profile);
        profile.await();
    }

    /** The clubs as the club list's refresh stores them. */
    public static void loadClubs() {
        Reply clubs = new Reply();
        ApiClient.getInstance().loadProfile(clubs);
        // await() returns the same Reply, so error is read only after onFinish has run.
        assertNull(clubs.await().error);
    }

    /** The main screen's card sync: the server's card list replaces the local one. */
    public static Reply syncCards() {
        Reply cards = new Reply();
        ApiClient.getInstance().loadClubOperations(cards);
        // Returned so callers can inspect data or error themselves; nothing is asserted here.
        return cards.await();
    }

    /** What the stand-in holds for the demo account now (a copy). */
    public JSONObject onBackend() {
        return onBackend(LOGIN);
    }

    /** What the stand-in holds for an account now (a copy, taken between two requests), or null. */
    public JSONObject onBackend(String login) {
        try {
            synchronized (server) {
                JSONObject user = server.user(login);
                // The toString and parse round trip gives a separate object, so later changes the
                // server makes to its account are not seen through it.
                return user == null ? null : new JSONObject(user.toString());
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Points the backend setting at a stand-in that has stopped, so every request fails. */
    public void goOffline() throws Exception {
        // A server started and stopped at once leaves a URL with no listener behind it; the rule's
        // own server keeps running for goOnline.
        BackendServer gone = BackendServer.start(0);
        gone.stop();
        BackendUrl.url = gone.getUrl();
    }

    public void goOnline() {
        BackendUrl.url = server.getUrl();
    }

    /** An ApiCallback that records what it is told; await() waits for onFinish. */
    public static class Reply implements ApiCallback<JSONObject> {
        /**
         * Volatile because callbacks can run on the client's executor thread while the test thread
         * polls these fields.
         */
        public volatile JSONObject data;
        public volatile VolleyError error;
        public volatile boolean finished;

        @Override
        public void onStart() {
        }

        @Override
        public void onError(VolleyError error) {
            this.error = error;
        }

        @Override
        public void onSuccess(JSONObject data) {
            this.data = data;
        }

        @Override
        public void onFinish() {
            // await() waits on this flag alone, so data and error are read as they stand once
            // onFinish has run.
            finished = true;
        }

        public Reply await() {
            waitFor(() -> finished);
            return this;
        }
    }

    /** Collects the local broadcasts of the given actions. */
    public static List<String> listen(String... actions) {
        // Synchronized because the receiver appends while the caller may be reading the list.
        final List<String> got = Collections.synchronizedList(new ArrayList<String>());
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getAction());
            }
        }, filter);
        return got;
    }
}
