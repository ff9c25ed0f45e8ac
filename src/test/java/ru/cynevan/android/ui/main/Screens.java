/*
 * Extends BackendRule into a JUnit rule for the main-screen tests and adds the steps they share.
 * before clears a static scheduler field by reflection, then runs the backend setup. openMain
 * builds MainActivity with the extras the sign-in sends. clubsLoaded is the condition the tests
 * poll, pullDown fakes the refresh gesture, and postToBackend sends a form request as the
 * signed-in account without going through the app.
 */
package ru.cynevan.android.ui.main;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.BackendUrl;
import ru.cynevan.android.R;
import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.ui.base.Steps;
import ru.cynevan.android.utils.scheduling_works.BillboardAlarmScheduler;

/**
 * The stand-in backend (BackendRule) plus the steps of the screens II tests: the main screen as
 * the sign-in opens it, its clubs page, and another device of the same account.
 */
public class Screens extends BackendRule {

    /** Also drops the alarm scheduler that an earlier test's application kept. */
    @Override
    protected void before() throws Exception {
        // Sets the static instance field to null through reflection, so the next use builds a new
        // scheduler; this is done before super.before runs.
        Field instance = BillboardAlarmScheduler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        super.before();
    }

    /** True once the clubs page has its list and the new-promo count from the backend. */
    public static boolean clubsLoaded(MainActivity main) {
        ListView list = (ListView) main.findViewById(R.id.lvUserInClubs);
        // Both must hold: an adapter with at least one row, and the counter on the tab made
        // visible.
        return list.getAdapter() != null && list.getAdapter().getCount() > 0
                && main.findViewById(R.id.lbEventCounter).getVisibility() == View.VISIBLE;
    }

    /** MainActivity with the extras LoginResponseCallback sends after an e-mail sign-in. */
    public ActivityController<MainActivity> openMain(int page) {
        Intent intent = new Intent(app(), MainActivity.class);
        // The same task flags that follow a sign-in: a new task that clears whatever ran before.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("is_need_to_update", true);
        intent.putExtra("default_page", page);
        // Returns the controller; tests take the activity with get().
        return Steps.show(Robolectric.buildActivity(MainActivity.class, intent));
    }

    /**
     * A pull-to-refresh gesture: a finger drawn down the layout, then lifted. The layout then
     * animates its spinner and calls its listener when the animation ends; Robolectric draws no
     * frames, so that end is reported here as the first frame after the animation would.
     */
    public static void pullDown(SwipeRefreshLayout view) throws Exception {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The moves run from y 40 to 640 in steps of 60, eleven moves covering 600 px, at event
        // times t+40 to t+640; the lift follows at t+700.
        for (int y = 40; y <= 640; y += 60) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 10, 640, 0));
        // Lets the release handling run before the animation end is forced.
        settle(300);
        // Reflection reaches the layout's private spinner field and View's onAnimationEnd by name;
        // if either is renamed, this step throws.
        Field spinner = SwipeRefreshLayout.class.getDeclaredField("mCircleView");
        spinner.setAccessible(true);
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(spinner.get(view));
    }

    /**
     * A request of the signed-in account straight to the stand-in backend, as another device of
     * the same account would make it; e.g. ("clubop", "mode", "add", "club", "2").
     */
    public static void postToBackend(String path, String... params) throws Exception {
        AccountManager account = AccountManager.getInstance();
        // The body starts with the account's login and token, each URL-encoded as UTF-8.
        StringBuilder body = new StringBuilder("acc=").append(URLEncoder.encode(account.getLogin(), "UTF-8"))
                .append("&stoken=").append(URLEncoder.encode(account.getToken(), "UTF-8"));
        // params are name/value pairs: names go in as given, values are encoded. An odd count
        // throws ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < params.length; i += 2) {
            body.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        // The path is appended to BackendUrl.url, so the request goes to whatever server the app
        // is currently set to.
        HttpURLConnection connection = (HttpURLConnection) new URL(BackendUrl.url + "/" + path).openConnection();
        // With output enabled, HttpURLConnection sends the request as a POST once the body is
        // written.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        // Anything but 200 fails the test, with the code in the message.
        if (connection.getResponseCode() != 200) {
            throw new AssertionError("backend said " + connection.getResponseCode());
        }
        // The response body is closed unread.
        connection.getInputStream().close();
    }
}
