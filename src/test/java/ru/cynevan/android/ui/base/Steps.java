package ru.cynevan.android.ui.base;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;

import org.robolectric.Robolectric;

import ru.cynevan.android.BackendRule;
import ru.cynevan.android.R;
import ru.cynevan.android.ui.base.dialog.ToastDialogFragment;

/**
 * Shared steps of the screens I tests: open the screen an Intent names, type and click, and read
 * what the screen started or showed.
 */
public class Steps {

    /** Builds and shows the activity of the intent, as Android would start it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(screen, intent).setup().get();
            settle(100);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen the activity started next, opened; fails if it started none. */
    public static <T extends Activity> T follow(Activity from) {
        return open(started(from));
    }

    /** The next activity the screen started, waiting for replies of the backend; fails if none. */
    public static Intent started(Activity activity) {
        final Intent[] intent = new Intent[1];
        BackendRule.waitFor(() -> (intent[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return intent[0];
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle(100);
    }

    /** Lets the main looper's clock run, so posted and delayed work happens. */
    public static void settle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The dialog fragment shown under the tag, in the activity or in one of its fragments. */
    public static DialogFragment dialog(FragmentActivity activity, String tag) {
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(tag);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (dialog == null && fragment != null) {
                dialog = fragment.getChildFragmentManager().findFragmentByTag(tag);
            }
        }
        if (!(dialog instanceof DialogFragment) || ((DialogFragment) dialog).getDialog() == null) {
            throw new AssertionError("no dialog " + tag);
        }
        return (DialogFragment) dialog;
    }

    /** The message of the Ok/RateApp dialog shown under the tag, waiting for it to appear. */
    public static String message(FragmentActivity activity, String tag) {
        BackendRule.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        settle(100);
        return ((TextView) dialog(activity, tag).getView().findViewById(R.id.message)).getText().toString();
    }

    /** The text of the toast dialog, waiting for it to appear; then the user taps it away. */
    public static String toast(FragmentActivity activity) {
        BackendRule.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(ToastDialogFragment.TOAST_TAG) != null);
        settle(100);
        DialogFragment toast = dialog(activity, ToastDialogFragment.TOAST_TAG);
        String text = ((TextView) toast.getView()).getText().toString();
        toast.getDialog().cancel();
        settle(100);
        return text;
    }

    /** A backend that answers every request with success and "upgrademust", as the server does for an old app. */
    public static HttpServer upgradeServer() throws Exception {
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
